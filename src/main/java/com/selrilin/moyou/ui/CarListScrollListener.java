/*
 * Scroll listener for the car list that throttles image loading and asks for more rows at the
 * bottom. Image loading pauses only while a finger drags the list and resumes on fling or idle. A
 * load-more check runs each time the list comes to rest.
 */
package com.selrilin.moyou.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 滚动监听 */
class CarListScrollListener implements OnScrollListener {

    final CarListActivity activity;

    CarListScrollListener(CarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Pausing during a drag avoids decoding images that scroll straight past.
                ImageLoader.getInstance().pause();
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                // For example, with 20 rows, the last visible position 19 equals 20 - 1, so more
                // are requested. The activity decides whether a load is needed.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    activity.loadMoreIfNeeded();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                // A fling also resumes loading, so images keep appearing while the list coasts.
                ImageLoader.getInstance().resume();
                break;
        }
    }

    /**
     * No per-frame work is done, so all the logic lives in state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
