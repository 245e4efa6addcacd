package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.widget.MRefreshLayout;
import com.selrilin.moyou.utils.CommonUtils;

/**
 * Pull-to-refresh goes back to the first page before reloading, so the list starts again from its
 * top.
 */
class MainRefreshListener implements MRefreshLayout.RefreshListener {

    final MainFragment fragment;
    
    MainRefreshListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.refreshing = true;
        if (CommonUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadBarList();
        } else {
            fragment.showMessageRes(R.string.network_error);
            // The refreshing flag and the spinner are cleared here because no response will
            // arrive to clear them.
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
