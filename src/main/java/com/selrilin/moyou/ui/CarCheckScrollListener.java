package com.selrilin.moyou.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 滚动监听: pauses image loading during a drag and loads the next page when the list rests at its end. */
class CarCheckScrollListener implements OnScrollListener {

    final CarCheckActivity activity;

    CarCheckScrollListener(CarCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Image loading pauses only while a finger drags; flinging and idle both resume
                // it.
                ImageLoader.getInstance().pause();
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                // The next page loads only when the list rests with its last row shown; a fling
                // alone never triggers it.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    activity.loadNextPage();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.getInstance().resume();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
