/*
 * Shows an image download's progress as a whole-number percentage in the page's text view each
 * time the loader reports bytes read.
 */
package com.selrilin.moyou.ui;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.text.NumberFormat;

class ImageProgressListener implements ImageLoadingProgressListener {
	
	final ImageBaseActivity.ImagePagerAdapter adapter;
	final TextView percentText;
	
	ImageProgressListener(ImageBaseActivity.ImagePagerAdapter adapter, TextView percentText) {
		this.adapter = adapter;
		this.percentText = percentText;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// Casting before dividing avoids integer division. For example, 512 of 2048 gives 0.25,
		// shown as 25%. A total of 0 yields Infinity or NaN rather than an exception.
		Double percent = (double) current / total;
		NumberFormat nf =NumberFormat.getPercentInstance();
		// Allows zero fraction digits, so the percent text can show a whole number such as 25%
		// with no decimal part.
		nf.setMinimumFractionDigits(0);
		percentText.setText(nf.format(percent)); 
	}
}
