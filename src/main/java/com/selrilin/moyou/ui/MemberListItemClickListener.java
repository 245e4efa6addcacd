/*
 * Opens PersonActivity for the member at the clicked adapter position, passing its id and
 * belong=false.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.entity.ContactsEntity;

class MemberListItemClickListener implements AdapterView.OnItemClickListener {

    private final MemberListActivity activity;

    /* package */ MemberListItemClickListener(final MemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any exception, such as an IndexOutOfBoundsException when position is not a valid members
        // index, is printed and the click does nothing.
        try {
            // The adapter position is used directly as the members index, with no offset.
            final ContactsEntity e = this.activity.members.get(position);
            if (e != null) {
                final Intent pIntent = new Intent();
                pIntent.putExtra("id", e.getId());
                pIntent.putExtra("belong", false);
                pIntent.setClass(this.activity, PersonActivity.class);
                this.activity.startActivity(pIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
