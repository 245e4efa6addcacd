/*
 * Handles the camera choice of a dialog: it closes the dialog before calling takePhoto, so the
 * dialog is gone when the camera flow begins.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class PublishCameraListener implements OnClickListener {

	final PublishActivity publishActivity;

	PublishCameraListener(PublishActivity activity) {
		this.publishActivity = activity;
	}

	/**
	 * This button takes a photo.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.publishActivity.takePhoto();
	}
}
