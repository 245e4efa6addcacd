/*
 * Click listener that opens the group setting activity's dialog for choosing where a new photo
 * comes from.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class GroupSettingAddPictureClickListener implements View.OnClickListener {

	final GroupSettingActivity activity;

	GroupSettingAddPictureClickListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPhotoSourceDialog();
	}
}
