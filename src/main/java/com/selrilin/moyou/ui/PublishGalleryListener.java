/*
 * Handles the gallery choice of a dialog by dismissing it first and then calling pickFromGallery;
 * which button was pressed is not checked.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class PublishGalleryListener implements OnClickListener{

	final PublishActivity publishActivity;

	PublishGalleryListener(PublishActivity activity) {
		this.publishActivity = activity;
	}

	/**
	 * This button picks from the gallery.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.publishActivity.pickFromGallery();
	}
}
