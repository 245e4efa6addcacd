/*
 * Opens PersonActivity for the user stored in the clicked view's tag, passing that user's id under
 * "id".
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.view.View;

import com.selrilin.moyou.entity.UserEntity;

/** 点击用户,打开个人页 */
class ModeratorClickListener implements android.view.View.OnClickListener {

    final ThemeForumActivity activity;

    ModeratorClickListener(ThemeForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a UserEntity or null. A null tag makes the click do nothing, and any
        // other tag type fails the cast.
        UserEntity userEntity = (UserEntity) v.getTag();
        if (userEntity != null) {
            Intent intent = new Intent(activity, PersonActivity.class);
            intent.putExtra("id", userEntity.getId());
            activity.startActivity(intent);
        }
    }
}
