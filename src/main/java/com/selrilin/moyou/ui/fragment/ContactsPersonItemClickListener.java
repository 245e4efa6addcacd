/*
 * Opens PersonActivity for the tapped row of the friend list, passing the entity's id as id and
 * belong as true.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.PersonActivity;

class ContactsPersonItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsPersonFragment fragment;

    ContactsPersonItemClickListener(ContactsPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions, so the header count is subtracted to get an index
        // into friends; with two headers, position 2 becomes index 0.
        position = position - fragment.listView.getHeaderViewsCount();
        // Header taps and a null friends list return without opening anything.
        if (position < 0 || fragment.friends == null) {
            return;
        }
        ContactsEntity entity = fragment.friends.get(position);
        if (entity != null) {
            Intent intent = new Intent();
            intent.putExtra("id", entity.getId());
            intent.putExtra("belong", true);
            intent.setClass(fragment.getActivity(), PersonActivity.class);
            fragment.startActivity(intent);
        }
    }
}
