/*
 * Drives one pager page's loading UI for an image load. The hint and progress bar show when
 * loading starts and are hidden when it completes. Cancellation changes nothing.
 */
package com.selrilin.moyou.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

class ImageLoadListener implements ImageLoadingListener {
	
	final ImageBaseActivity.ImagePagerAdapter adapter;
	final TextView hintView;
	final ProgressBar progressBar;
	final PhotoView photoView;
	
	ImageLoadListener(ImageBaseActivity.ImagePagerAdapter adapter, TextView hintView, ProgressBar progressBar,
			PhotoView photoView) {
		this.adapter = adapter;
		this.hintView = hintView;
		this.progressBar = progressBar;
		this.photoView = photoView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Only the image is replaced with the default drawable. The hint and progress bar are not
		// hidden here, so they stay in whatever state loading left them.
		photoView.setImageResource(R.drawable.defualt);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
