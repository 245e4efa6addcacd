/*
 * Touch-outside handler for a car row's picture grid; it always returns false and never reads the
 * row holder or adapter it stores.
 */
package com.selrilin.moyou.ui.adapters;

import com.selrilin.moyou.ui.widget.ExpandGridView;

class CarGridListener implements ExpandGridView.OnTouchOutsideListener {
	final CarListAdapter.CarHolder holder;
	final CarListAdapter adapter;

	CarGridListener(CarListAdapter.CarHolder holder, CarListAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public boolean onTouchOutside(int position) {
		return false;
	}
}
