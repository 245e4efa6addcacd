/*
 * On click, calls showImageSourceDialog so the user can choose where a picture comes from; it does
 * nothing else.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class CreateGroupAddImageListener implements View.OnClickListener {

    final CreateGroupActivity activity;

    CreateGroupAddImageListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showImageSourceDialog();
    }
}
