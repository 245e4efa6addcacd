/*
 * Closes the image viewer activity when the photo view is tapped, ignoring where the tap landed.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ImageViewTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

	final ImageBaseActivity activity;

	ImageViewTapListener(ImageBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		activity.finish();
	}
}
