package com.selrilin.moyou.callback;

/**
 * Receives the position picked in a dialog or tab row (ConfirmDialog reports 0, FilterDialog 0/1/2).
 */
public interface SelectListener {

	/**
	 * position is the picked option's index; ConfirmDialog only ever reports 0.
	 */
	void onSelect(int position);
}
