/*
 * Opens GroupDetailActivity for the tapped row of the group list, passing the entity's id as
 * groupId and belong as true.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.GroupDetailActivity;

class ContactsGroupItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsGroupFragment fragment;

    ContactsGroupItemClickListener(ContactsGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so the header count is subtracted to get an index
        // into contacts; with one header, position 3 becomes index 2 and a tap on the header
        // becomes -1.
        position = position - fragment.listView.getHeaderViewsCount();
        // Header taps (negative index) and a null contacts list both return without opening
        // anything.
        if (position < 0 || fragment.contacts == null) {
            return;
        }
        ContactsEntity entity = fragment.contacts.get(position);
        // A null entry at that index is skipped.
        if (entity != null) {
            Intent intent = new Intent();
            intent.putExtra("groupId", entity.getId());
            intent.putExtra("belong", true);
            intent.setClass(fragment.getActivity(), GroupDetailActivity.class);
            fragment.startActivity(intent);
        }
    }
}
