/*
 * Hosts the ride forum's three list tabs, each a RideListFragment for the same forum, and opens
 * the ride recorder from the publish button.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.fragment.RideListFragment;

/**
 * 骑行交流
 *
 */
public class RideForumActivity extends BaseForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text=(TextView) findViewById(R.id.forum_publish_tv);
		text.setText("新的骑行");
	}

	@Override
	public void initFragments() {
		// Fragments are added in pager order: type 0 at page 0, type 3 at page 1 and type 1 at
		// page 2. onTabChanged relies on that order.
		RideListFragment all = RideListFragment.newInstance(0, forum);
		RideListFragment fine = RideListFragment.newInstance(3, forum);
		RideListFragment manage = RideListFragment.newInstance(1, forum);
		fragments.add(all);
		fragments.add(fine);
		fragments.add(manage);
	}

	@Override
	public void onPublishClick() {
		// Opens RecordActivity to record a new ride.
		startActivity(new Intent(this, RecordActivity.class));
	}

	@Override
	public void onTabChanged(int tabId) {
		// Tab ids 0 to 2 select the matching tab view and pager page; any other id does nothing.
		switch (tabId) {
		case 0:
			clearTabSelection();
			tabAll.setSelected(true);
			viewPager.setCurrentItem(0);
			break;
		case 1:
			clearTabSelection();
			tabLast.setSelected(true);
			viewPager.setCurrentItem(1);
			break;
		case 2:
			clearTabSelection();
			tabElite.setSelected(true);
			viewPager.setCurrentItem(2);
			break;
		}

	}

	@Override
	public void onTabReselected(int tabId) {
		selectTab(tabId);
	}

}
