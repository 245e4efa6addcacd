/*
 * Shows an achievement list for the user named by the "id" extra, with three tabs. Each tab hosts
 * an AchieveListFragment built for that user with its own type number. A tab click resets all
 * highlights, marks the clicked tab and swaps fragments through switchFragment. switchFragment
 * hides the current fragment and adds or shows the target by tag, so each fragment's view survives
 * tab changes.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.fragment.AchieveListFragment;
import com.selrilin.moyou.utils.PreferencesUtil;

/**
 * 成就榜单
 * 
 */
public class AchieveListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Built once in createFragments with type numbers 1 for all, 3 for ride and 2 for drive.
	 */
	AchieveListFragment rideFragment,driveFragment,allFragment;
	AchieveListFragment currentFragment;
	
	private TextView tabLast, tabElite, tabAll;

	private FragmentManager fragmentManager;

	private String userId;

	private String nickName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achieve);

		setTitleVisibility(View.VISIBLE);
		showTitleLeft();

		userId = getIntent().getStringExtra("id");
		nickName = getIntent().getStringExtra("nickName");
		fragmentManager = getSupportFragmentManager();
		// The title reads as the viewer's own achievements when id matches the stored user_id,
		// otherwise as the nickname's; with neither, no title is set here.
		if (userId != null && userId.equals(PreferencesUtil.getString(this, "user_id"))) {
			setTitle("我的成就");
		} else if (nickName != null) {
			setTitle(nickName + "的成就");
		} 
		initTabs();
		createFragments();
		tabAll.setSelected(true);
		switchFragment(allFragment, "all");
	}

	@Override
	public void leftClick(View view) {	
		finish();
	}

	private void initTabs() {
		tabAll = (TextView) findViewById(R.id.theme_forum_tab_all);
		tabLast = (TextView) findViewById(R.id.theme_forum_tab_last);
		tabElite = (TextView) findViewById(R.id.theme_forum_tab_elite);
		// The tab views reuse the forum tab layout ids: tabLast shows ride and tabElite shows
		// drive.
		tabLast.setText("骑行");
		tabElite.setText("兜风");
		tabAll.setOnClickListener(this);
		tabLast.setOnClickListener(this);
		tabElite.setOnClickListener(this);
	}

	private void createFragments() {
		allFragment = AchieveListFragment.newInstance(userId,1);
		rideFragment = AchieveListFragment.newInstance(userId, 3);
		driveFragment = AchieveListFragment.newInstance(userId,2);
	}

	private void resetTabSelection() {
		tabAll.setSelected(false);
		tabLast.setSelected(false);
		tabElite.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		resetTabSelection();
		switch (v.getId()) {
		case R.id.theme_forum_tab_all:
			tabAll.setSelected(true);
			switchFragment(allFragment, "all");
			break;
		case R.id.theme_forum_tab_last:
			tabLast.setSelected(true);
			switchFragment(rideFragment, "ride");
			break;
		case R.id.theme_forum_tab_elite:
			tabElite.setSelected(true);
			switchFragment(driveFragment, "driver");
			break;
		}
	}

	/**
	 * Does nothing when target is already current. A tag not yet in the FragmentManager means
	 * first use, so the fragment is added; otherwise it is shown again.
	 */
	public void switchFragment(AchieveListFragment target, String tag) {
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		if (currentFragment != null) {
			if (currentFragment == target) {
				return;
			}
			transaction.hide(currentFragment);
		}
		Fragment targetFragment = fragmentManager
				.findFragmentByTag(tag);
		if (targetFragment == null) {
			transaction.add(R.id.achieve_content, target,
					tag);
		} else {
			transaction.show(targetFragment);
		}
		transaction.commit();
		currentFragment = target;
	}
}
