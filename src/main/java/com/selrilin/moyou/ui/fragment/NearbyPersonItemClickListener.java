/*
 * Opens PersonActivity for the tapped row, passing the entity's id as id and belong as false.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.PersonActivity;

class NearbyPersonItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyPersonFragment fragment;

    NearbyPersonItemClickListener(NearbyPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes contacts directly, with no header adjustment, so tapping row 0 opens
        // the first entry.
        ContactsEntity entity = fragment.contacts.get(position);
        if (entity != null) {
            Intent intent = new Intent();
            intent.putExtra("id", entity.getId());
            intent.putExtra("belong", false);
            intent.setClass(fragment.getActivity(), PersonActivity.class);
            fragment.startActivity(intent);
        }
    }
}
