package com.selrilin.moyou.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DiscardDialogListener implements OnClickListener {

	final PublishActivity publishActivity;

	DiscardDialogListener(PublishActivity activity) {
		this.publishActivity = activity;
	}

	/**
	 * Despite the name, this button takes a photo.
	 */
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
		this.publishActivity.takePhoto();
	}
}
