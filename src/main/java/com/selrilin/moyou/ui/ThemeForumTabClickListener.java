/*
 * Maps clicks on the three forum tabs to page indexes for selectTab: all is 0, last is 1, and
 * elite is 2. A click on any other view id is ignored.
 */
package com.selrilin.moyou.ui;

import android.view.View;

import com.selrilin.moyou.R;

class ThemeForumTabClickListener implements View.OnClickListener {
    
    final ThemeForumActivity activity;
    
    ThemeForumTabClickListener(ThemeForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_forum_tab_all:
                activity.selectTab(0);
                break;

            case R.id.theme_forum_tab_last:
                activity.selectTab(1);
                break;

            case R.id.theme_forum_tab_elite:
                activity.selectTab(2);
                break;
        }
    }
}
