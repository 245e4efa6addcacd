package com.selrilin.moyou.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ExitDialogListener implements OnClickListener{

	final PublishActivity publishActivity;

	ExitDialogListener(PublishActivity activity) {
		this.publishActivity = activity;
	}

	/**
	 * Despite the name, this button picks from the gallery.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.publishActivity.pickFromGallery();
	}
}
