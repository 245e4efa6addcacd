package com.selrilin.moyou.ui;

import android.view.View;

class ImageViewTapListener implements uk.co.senab.photoview.e.d {

	final ImageBaseActivity activity;

	ImageViewTapListener(ImageBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(View view, float x, float y) {
		activity.finish();
	}
}
