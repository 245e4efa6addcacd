package com.selrilin.moyou.ui.widget.scroll;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Hands a touch event over to the parent of an ObservableListView that has reached its top.
 */
class ListTouchDispatcher implements Runnable {

	final ObservableListView listView;
	final ViewGroup parent;
	final MotionEvent event;

	ListTouchDispatcher(ObservableListView listView, ViewGroup parent, MotionEvent event) {
		this.listView = listView;
		this.parent = parent;
		this.event = event;
	}

	@Override
	public void run() {
		// The event is passed on as stored, with the coordinates the list saw, not mapped to the
		// parent.
		parent.dispatchTouchEvent(event);
	}
}
