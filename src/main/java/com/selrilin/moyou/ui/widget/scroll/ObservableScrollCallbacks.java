package com.selrilin.moyou.ui.widget.scroll;

/**
 * Scroll and drag reports of an observable view, in the form the ride forums take them.
 */
public interface ObservableScrollCallbacks {

	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Unlike ScrollCallbacks, the down report carries the scroll state.
	 */
	void onDownMotionEvent(ScrollState scrollState);

	void onDragStart();

	void onDragEnd();

	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
