package com.selrilin.moyou.ui.widget.scroll;

/**
 * Receives the scroll position, the touch down/up and the scroll direction of an observable list or
 * scroll view.
 */
public interface ScrollCallbacks {

	/** scrollY is the vertical offset; firstScroll is true on the first report after a touch down. */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Takes no scroll state, unlike the same call in ObservableScrollCallbacks.
	 */
	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);

	/** The direction after a few scroll steps the same way. */
	void onScrollStateChanged(ScrollState scrollState);

	/** The view was pulled far past its end. */
	void onScrollReset();
}
