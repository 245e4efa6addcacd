package com.selrilin.moyou.ui.adapters;

import android.view.View;

/**
 * Forwards a click to the image adapter's openImage together with the position fixed at creation.
 */
class ItemClickListener implements View.OnClickListener {

	final ImageListAdapter handler;
	final int position;

	ItemClickListener(ImageListAdapter handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		handler.openImage(v, position);
	}

}
