/*
 * Pauses image loading while the main list is dragged and resumes it on fling or idle. When the
 * list stops at its last row, it calls loadMore on the fragment for the next page.
 */
package com.selrilin.moyou.ui.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

class MainScrollListener implements OnScrollListener {

    final MainFragment fragment;

    MainScrollListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                // getCount counts every row including headers and footers, so with 15 rows a last
                // visible position of 14 triggers loading.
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
