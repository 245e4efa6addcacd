package com.selrilin.moyou.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded image as it is.
 */
public class CustomBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// There is no fade or other effect, and loadedFrom is ignored, so cached and network
		// images appear the same way.
		imageAware.setImageBitmap(bitmap);
	}
}
