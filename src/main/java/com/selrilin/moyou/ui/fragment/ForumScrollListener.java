/*
 * Pauses image loading while the user drags the forum list and resumes it on fling or idle. When
 * the list comes to rest at its last row, it asks the fragment for the next page.
 */
package com.selrilin.moyou.ui.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

class ForumScrollListener implements OnScrollListener {

    final ForumBaseFragment fragment;

    ForumScrollListener(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                // getCount includes header and footer rows. For example, with 21 rows a last
                // visible position of 20 means the bottom was reached.
                if (view.getLastVisiblePosition() == view.getCount() - 1)
                    fragment.loadMore();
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
