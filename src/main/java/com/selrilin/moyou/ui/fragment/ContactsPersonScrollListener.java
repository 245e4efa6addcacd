/*
 * Pauses the shared ImageLoader while a finger drags the list and resumes it when the list flings
 * or stops. When scrolling stops with the last row on screen, it asks the fragment to refresh.
 */
package com.selrilin.moyou.ui.fragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class ContactsPersonScrollListener implements AbsListView.OnScrollListener {

    final ContactsPersonFragment fragment;

    ContactsPersonScrollListener(ContactsPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                ImageLoader.getInstance().resume();
                // getCount includes header views, so with a count of 15 this fires at last visible
                // position 14. An empty list gives -1 on both sides, so the refresh call still
                // happens.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    fragment.refresh();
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
