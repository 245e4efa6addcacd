/*
 * Pauses image loading while the message list is dragged and resumes it when the list is flung or
 * comes to rest.
 */
package com.selrilin.moyou.ui.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

class MessageScrollListener implements OnScrollListener {

    final MessageFragment fragment;

    MessageScrollListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pausing only during touch scroll means images still load during fling and at rest.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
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

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
