/*
 * Pauses image loading while the user drags the invitation list and resumes it on fling or stop,
 * and asks the activity for more items when scrolling stops at the last row.
 */
package com.selrilin.moyou.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

class InvitationScrollListener implements OnScrollListener {
	final MyInvitationActivity invitationActivity;

	InvitationScrollListener(MyInvitationActivity activity) {
		this.invitationActivity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			// The bottom row is on screen when the last visible index equals count minus one, e.g.
			// 20 rows gives index 19; each such idle stop calls loadMore.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				invitationActivity.loadMore();
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance().pause();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			ImageLoader.getInstance().resume();
			break;
		}
	}
}
