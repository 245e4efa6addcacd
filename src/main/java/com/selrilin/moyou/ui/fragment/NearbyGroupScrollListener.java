/*
 * Pauses the shared ImageLoader while a finger drags the list and resumes it when the list flings
 * or stops. When scrolling stops with the last row on screen, it asks the fragment to load more.
 */
package com.selrilin.moyou.ui.fragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class NearbyGroupScrollListener implements AbsListView.OnScrollListener {

    final NearbyGroupFragment fragment;

    NearbyGroupScrollListener(NearbyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                ImageLoader.getInstance().resume();
                // With a count of 30, this fires at last visible position 29. An empty list gives
                // -1 on both sides, so loadMore is still called.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    fragment.loadMore();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance().pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.getInstance().resume();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
