package com.selrilin.moyou.callback;

/**
 * Receives a count (the share channel index picked in the share popup).
 */
public interface CountListener {

	/**
	 * The value is the chosen share channel's index, not a total.
	 */
	void onCount(int count);
}
