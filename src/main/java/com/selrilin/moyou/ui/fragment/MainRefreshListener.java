package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.widget.MRefreshLayout;
import com.selrilin.moyou.utils.CommonUtils;

/**
 * Pull-to-refresh steps the page back by one before reloading, so the current page is fetched
 * again instead of the next one.
 */
class MainRefreshListener implements MRefreshLayout.RefreshListener {

    final MainFragment fragment;
    
    MainRefreshListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.page > 1)
            fragment.page--;
        fragment.refreshing = true;
        if (CommonUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadBarList();
        } else {
            fragment.showMessageRes(R.string.network_error);
            // The refreshing flag is cleared here because no response will arrive to clear it.
            fragment.refreshing = false;
        }
    }
}
