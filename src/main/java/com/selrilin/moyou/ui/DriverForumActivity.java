/*
 * Ride forum list screen with two DriverFragment pages, all and elite, on the base class's tab
 * bar, whose last tab is hidden. Publishing opens PublishDriverActivity only when the stored
 * "user_sex" is 1.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrilin.moyou.ui.fragment.DriverFragment;
import com.selrilin.moyou.utils.PreferencesUtil;

public class DriverForumActivity extends BaseForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the all and elite tabs are used, so the last tab is hidden.
		tabLast.setVisibility(View.GONE);
	}

	@Override
	public void initFragments() {
		DriverFragment all = DriverFragment.newInstance(0, forum);
		DriverFragment elite = DriverFragment.newInstance(1, forum);
		fragments.add(all);
		fragments.add(elite);
	}

	@Override
	public void onPublishClick() {
		// Any other stored value shows a toast and opens nothing.
		if(PreferencesUtil.getInt(this, "user_sex") != 1) {
			showToast("女神才能发帖哦~");
			return;
		}
		Intent i = new Intent(this, PublishDriverActivity.class);
		i.putExtra("id", forum.getId());
		startActivity(i);
	}

	@Override
	public void onTabReselected(int tabNo) {
		// Reselect numbers the tabs 0 and 2 and maps them to pages 0 and 1; other numbers do
		// nothing.
		switch (tabNo) {
			case 0:
				selectTab(0);
				break;
			case 2:
				selectTab(1);
				break;
		}
	}

	@Override
	public void onTabChanged(int tabNo) {
		// Each change clears the old selection before marking the new tab and moving the pager.
		switch (tabNo) {
			case 0:
				clearTabSelection();
				tabAll.setSelected(true);
				viewPager.setCurrentItem(0);
				break;
			case 1:
				clearTabSelection();
				tabElite.setSelected(true);
				viewPager.setCurrentItem(1);
				break;
		}
	}


}
