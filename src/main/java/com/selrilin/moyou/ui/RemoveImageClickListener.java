/*
 * Each instance is tied to the single path given at construction; a click removes that path from
 * imagePaths and redraws the image grid.
 */
package com.selrilin.moyou.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RemoveImageClickListener implements OnClickListener {

	final PublishActivity publishActivity;
	final String imagePath;

	RemoveImageClickListener(PublishActivity activity, String path) {
		this.publishActivity = activity;
		this.imagePath = path;
	}

	@Override
	public void onClick(View v) {
		this.publishActivity.imagePaths.remove(this.imagePath);
		this.publishActivity.refreshImageGrid();
	}
}
