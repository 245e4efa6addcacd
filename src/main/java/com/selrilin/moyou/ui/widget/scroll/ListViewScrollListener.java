/*
 * Internal scroll listener that ObservableListView installs on itself. It relays both scroll
 * events to the listener the app passed to setOnScrollListener, if there is one. After each
 * onScroll it recomputes the list's pixel offset through dispatchScrollChange.
 */
package com.selrilin.moyou.ui.widget.scroll;

import android.widget.AbsListView;

class ListViewScrollListener implements AbsListView.OnScrollListener {

    final ObservableListView listView;

    ListViewScrollListener(ObservableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.userScrollListener != null) {
            listView.userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.userScrollListener != null) {
            listView.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        listView.dispatchScrollChange();
    }

}
