/*
 * Forwards a click on one image to ImageListAdapter.openImage, passing the position fixed when
 * this listener was made.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.View;

class ImageListItemClickListener implements View.OnClickListener {

	final ImageListAdapter adapter;
	final int position;

	ImageListItemClickListener(ImageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openImage(v, position);
	}

}
