/*
 * Pauses image loading while the user drags the list and resumes it for flings and when the list
 * stops. When the list stops with its last row visible, it asks the activity for more items.
 */
package com.selrilin.moyou.ui;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class InviteBaseScrollListener implements AbsListView.OnScrollListener {
	
	final InviteBaseActivity activity;

	InviteBaseScrollListener(InviteBaseActivity activity) {
		this.activity = activity;
	}
	 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		 
		case SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			// Only the idle state triggers paging, so a list that stops with its last row shown
			// loads the next batch once.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				activity.loadMore();
			}
		// IDLE does not fall through into the touch-scroll case.
		break;
		case SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance().pause();
			break; 
		case SCROLL_STATE_FLING:
			ImageLoader.getInstance().resume();
			break;
		}
	}
}
