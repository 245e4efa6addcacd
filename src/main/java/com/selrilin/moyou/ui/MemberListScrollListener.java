/*
 * Pauses the shared ImageLoader while a finger drags the list and resumes it when idle or
 * flinging. When scrolling stops at the end, it asks the activity for the next page.
 */
package com.selrilin.moyou.ui;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class MemberListScrollListener implements AbsListView.OnScrollListener {

    private final MemberListActivity activity;

    /* package */ MemberListScrollListener(final MemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                // Positions are zero-based, so with 20 rows the load triggers only when row 19 is
                // visible as scrolling stops.
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    this.activity.loadNextPage();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance().pause();
                break;
            case SCROLL_STATE_FLING:
                ImageLoader.getInstance().resume();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
