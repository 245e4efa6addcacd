/*
 * Opens GroupDetailActivity for the tapped row, passing the entity's id as groupId and belong as
 * false.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.GroupDetailActivity;

class NearbyGroupItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyGroupFragment fragment;

    NearbyGroupItemClickListener(NearbyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes groups directly, with no header adjustment, unlike the contacts lists.
        ContactsEntity entity = fragment.groups.get(position);
        if (entity != null) {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), GroupDetailActivity.class);
            intent.putExtra("groupId", entity.getId());
            intent.putExtra("belong", false);
            fragment.startActivity(intent);
        }
    }
}
