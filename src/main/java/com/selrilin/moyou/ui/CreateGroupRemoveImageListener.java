package com.selrilin.moyou.ui;

import android.view.View;

/**
 * Removes one entry from imagePaths by its memberId key, then redraws the grid.
 */
class CreateGroupRemoveMemberListener implements View.OnClickListener {

    final CreateGroupActivity activity;
    final String memberId;

    CreateGroupRemoveMemberListener(CreateGroupActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void onClick(View v) {
        activity.imagePaths.remove(memberId);
        // The grid must be redrawn, or the removed image stays on screen.
        activity.refreshImageGrid();
    }
}
