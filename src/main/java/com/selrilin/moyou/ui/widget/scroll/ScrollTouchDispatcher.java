package com.selrilin.moyou.ui.widget.scroll;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Hands a touch event over to the parent of an ObservableScrollView that has reached its top.
 */
class ScrollTouchDispatcher implements Runnable {

	final ObservableScrollView scrollView;
	final ViewGroup parent;
	final MotionEvent event;

	ScrollTouchDispatcher(ObservableScrollView scrollView, ViewGroup parent, MotionEvent event) {
		this.scrollView = scrollView;
		this.parent = parent;
		this.event = event;
	}

	@Override
	public void run() {
		// The event is passed on as stored, with the coordinates the scroll view saw, not mapped
		// to the parent.
		parent.dispatchTouchEvent(event);
	}
}
