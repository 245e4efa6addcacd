package com.selrilin.moyou.ui;

import android.view.View;

/** A tap on the photo shows or hides the top bar. */
class PreviewClickListener implements View.OnClickListener {

	final BasePhotoPreviewActivity activity;

	PreviewClickListener(BasePhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles between VISIBLE and GONE; an INVISIBLE bar becomes VISIBLE.
		activity.topLayout.setVisibility(activity.topLayout.getVisibility() == View.VISIBLE ? View.GONE
				: View.VISIBLE);
	}
}
