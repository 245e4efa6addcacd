/*
 * On click, removes this listener's image entry from the activity's list and rebuilds the grid so
 * the shown images match the list.
 */
package com.selrilin.moyou.ui;

import android.view.View;

//移除删除
class GroupSettingRemoveClickListener implements View.OnClickListener {

	final GroupSettingActivity activity;
	final String item;

	GroupSettingRemoveClickListener(GroupSettingActivity activity, String item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.imageUrls.remove(item);
		activity.rebuildImageGrid();
	}
}
