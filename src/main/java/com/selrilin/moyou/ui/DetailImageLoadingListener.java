package com.selrilin.moyou.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selrilin.moyou.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The ride data and map pictures of a ride topic: one that fails to load shows the placeholder.
 */
class DetailImageLoadingListener implements ImageLoadingListener {

    final RideDetailActivity activity;

    DetailImageLoadingListener(RideDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Start, completion and cancel need nothing here, because the image loader itself puts the
     * loaded bitmap into the view.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * The view is cast to ImageView, so this listener must only be given image views. On failure
     * the placeholder replaces whatever was shown.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.defualt);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
