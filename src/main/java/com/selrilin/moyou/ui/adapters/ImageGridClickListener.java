package com.selrilin.moyou.ui.adapters;

import android.view.View;

/**
 * Holds a fixed position and sends taps to the adapter's openImage.
 */
class ImageGridClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;

    ImageGridClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openImage(v, position);
    }
}
