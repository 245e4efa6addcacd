package com.selrilin.moyou.ui;

import android.view.View;

/**
 * Removes one picture's path from imagePaths, then redraws the grid.
 */
class CreateGroupRemoveImageListener implements View.OnClickListener {

    final CreateGroupActivity activity;
    final String path;

    CreateGroupRemoveImageListener(CreateGroupActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Removes by value, at most one matching entry. A path that is already gone leaves the
        // collection unchanged.
        activity.imagePaths.remove(path);
        // The grid must be redrawn, or the removed image stays on screen.
        activity.refreshImageGrid();
    }
}
