package com.selrilin.moyou.ui.adapters;

import android.view.View;

/**
 * Holds a fixed position and sends taps to the adapter's openImage.
 */
class ImageClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;

    ImageClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openImage(v, position);
    }
}
