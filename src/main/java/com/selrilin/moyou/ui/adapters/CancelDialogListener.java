/*
 * Dismisses the reply-delete confirmation dialog when its cancel button is pressed, skipping the
 * dismiss when the dialog reference is null.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.DialogInterface;

class CancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final TopicReplyAdapter adapter;

	CancelDialogListener(TopicReplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
