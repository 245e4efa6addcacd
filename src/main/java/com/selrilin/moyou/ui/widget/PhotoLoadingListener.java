package com.selrilin.moyou.ui.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrilin.moyou.R;

/** Shows the loading bar while a preview photo decodes, then the photo (or the failed mark). */
class PhotoLoadingListener implements ImageLoadingListener {

	final PhotoPreview preview;

	PhotoLoadingListener(PhotoPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		preview.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failure replaces the shown image with the failed mark rather than keeping the old one.
		preview.photoView.setImageResource(R.drawable.ic_picture_loadfailed);
		preview.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		preview.photoView.setImageBitmap(loadedImage);
		preview.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// Cancelling only hides the bar; the photo view keeps what it showed.
		preview.loadingBar.setVisibility(View.GONE);
	}
}
