package com.selrilin.moyou.ui;

import android.view.View;

import com.selrilin.moyou.entity.PhotoModel;

/**
 * Drops one picked photo from the reply.
 */
class ForumDetailPhotoDeleteListener implements View.OnClickListener {

    final ForumDetailBaseActivity activity;
    final PhotoModel photo;

    ForumDetailPhotoDeleteListener(ForumDetailBaseActivity activity, PhotoModel photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        // Removes by equality, one entry at most. The grid is then rebuilt so the removed picture
        // disappears.
        activity.photos.remove(photo);
        activity.refreshPhotoGrid();
    }
}
