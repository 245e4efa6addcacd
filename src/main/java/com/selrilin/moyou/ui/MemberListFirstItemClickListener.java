/*
 * Opens PersonActivity for the first member in the activity's list, passing its id and
 * belong=false. The click is ignored when the list is null or empty, or when its first entry is
 * null.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.view.View;

import com.selrilin.moyou.entity.ContactsEntity;

class MemberListFirstItemClickListener implements View.OnClickListener {

    private final MemberListActivity activity;

    /* package */ MemberListFirstItemClickListener(final MemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The size check guards get(0), which would otherwise throw on an empty list.
        if (this.activity.members == null || this.activity.members.size() == 0) {
            return;
        }
        final ContactsEntity e = this.activity.members.get(0);
        if (e != null) {
            final Intent pIntent = new Intent();
            pIntent.putExtra("id", e.getId());
            pIntent.putExtra("belong", false);
            pIntent.setClass(this.activity, PersonActivity.class);
            this.activity.startActivity(pIntent);
        }
    }

}
