/*
 * Opens the full-screen image activity at the tapped picture's position. It passes a copy of the
 * group's picture list and waits for a result.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.view.View;

import com.selrilin.moyou.entity.PicEntity;

import java.util.ArrayList;

class GroupSettingPicsClickListener implements View.OnClickListener {

	final GroupSettingActivity activity;
	final int position;

	GroupSettingPicsClickListener(GroupSettingActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) { 
		Intent intent = new Intent(activity, GroupSettingImageActivity.class);
		intent.putExtra("position", position);
		// An ArrayList is Serializable, so this copy selects the putExtra(String, Serializable)
		// overload.
		ArrayList<PicEntity> images = new ArrayList<PicEntity>();
		images.addAll(activity.group.getPics());
		intent.putExtra("images", images);
		// Request code 11 identifies this launch when the result comes back to the group setting
		// activity.
		activity.startActivityForResult(intent, 11);
	}
}
