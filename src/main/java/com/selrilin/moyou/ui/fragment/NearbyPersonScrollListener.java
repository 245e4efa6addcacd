/*
 * Pauses the shared ImageLoader while a finger drags the list and resumes it when the list flings
 * or stops. When scrolling stops with the last row on screen, it asks the fragment for the next
 * page.
 */
package com.selrilin.moyou.ui.fragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class NearbyPersonScrollListener implements AbsListView.OnScrollListener {

    final NearbyPersonFragment fragment;

    NearbyPersonScrollListener(NearbyPersonFragment fragment) {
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
                // -1 on both sides, so loadNextPage is still called.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    fragment.loadNextPage();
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
