/*
 * On pull-to-refresh, reloads the fragment on the pager's current page. This happens only when the
 * fragment list exists and holds exactly three entries; otherwise the refresh does nothing.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.ui.fragment.ForumBaseFragment;
import com.selrilin.moyou.ui.widget.MRefreshLayout;

class ThemeForumRefreshListener implements MRefreshLayout.RefreshListener {

    final ThemeForumActivity activity;
    
    ThemeForumRefreshListener(ThemeForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.fragments != null && activity.fragments.size() == 3) {
            // The cast requires the current page's fragment to be a ForumBaseFragment.
            final ForumBaseFragment forumFragment = (ForumBaseFragment)
                    activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
            forumFragment.reload();
        }
    }
}
