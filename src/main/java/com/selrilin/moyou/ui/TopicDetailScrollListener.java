/*
 * Scroll listener for the topic reply list. Image loading pauses only while a finger drags the
 * list and resumes on fling or idle. When the list comes to rest with its last row visible, more
 * replies are requested.
 */
package com.selrilin.moyou.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 滚动监听 */
class TopicDetailScrollListener implements OnScrollListener {

    final TopicDetailActivity activity;

    TopicDetailScrollListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Pausing during a drag avoids decoding images that scroll past at once.
                ImageLoader.getInstance().pause();
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                // For example, with 30 rows, the last visible position 29 equals 30 - 1, so the
                // next page of replies is requested.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    activity.loadMoreReplies();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                // A fling resumes loading, so images keep filling in while the list coasts.
                ImageLoader.getInstance().resume();
                break;

            default:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
