/*
 * Shows one forum: a header with logo, moderator names and post count, above a ViewPager of three
 * ForumBaseFragment pages that sticky tabs switch. The forum comes either serialized in the "data"
 * bundle or fetched by id through HttpClient, and parseForumBar fills it in. refreshView then
 * builds the pages. Scroll callbacks slide the header with translationY and keep the other pages'
 * lists in step. Pull-to-refresh is enabled only when the visible list is at its top.
 */
package com.selrilin.moyou.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.ForumHost;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.CacheFragmentStatePagerAdapter;
import com.selrilin.moyou.ui.fragment.ForumBaseFragment;
import com.selrilin.moyou.ui.widget.MRefreshLayout;
import com.selrilin.moyou.ui.widget.scroll.ObservableListView;
import com.selrilin.moyou.ui.widget.scroll.ScrollCallbacks;
import com.selrilin.moyou.ui.widget.scroll.ScrollState;
import com.selrilin.moyou.ui.widget.scroll.ScrollUtils;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 描述：论坛
 * 
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class ThemeForumActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, ScrollCallbacks, ForumHost {
	ViewPager viewPager;
	private LinearLayout moderatorLayout;
	private TextView countText;
	private TextView lastTab;
	private TextView allTab;
	private TextView eliteTab;
	private int forumIndex;
	private ForumEntity forum;
	private ImageView logoImage;

	// Starts at 0, matching the "all" tab that initListeners selects; selectTab ignores a request
	// for the tab already selected.
	private int selectedTab;
	private ScrollState scrollState;
	// The last offset from onScrollChanged; onScrollStateChanged uses it to decide between hiding
	// and showing the header.
	private int scrollY;
	private MRefreshLayout refreshLayout;
	List<ForumBaseFragment> fragments;
	ForumPagerAdapter pagerAdapter;

	private View headerView;
	private View imageHolder;
	private View stickyView;

	// The scroll offset at which the current drag began, subtracted so the header moves relative
	// to where the drag began; reset to 0 on every scroll-state change.
	private int headerOffset;

	Handler handler = new ForumLoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_forum);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		// Without a bundle the forum loads by id asynchronously, so the refreshView below does
		// nothing until parseForumBar runs with the response.
		Bundle data = getIntent().getBundleExtra("data");
		if (data == null) {
			loadForumBar(getIntent().getStringExtra("id"));
		} else {
			forum = (ForumEntity) data.getSerializable("entity");
		}
		// initViews must run before refreshView, which uses logoImage, countText and viewPager.
		initViews();
		refreshView();

	}

	private void initViews() {
		headerView = findViewById(R.id.header);
		imageHolder = findViewById(R.id.image_holder);

		refreshLayout = (MRefreshLayout) findViewById(R.id.scroll_refreshlayout);
		viewPager = (ViewPager) findViewById(R.id.pager);
		stickyView = findViewById(R.id.sticky);
		allTab = (TextView) stickyView.findViewById(R.id.theme_forum_tab_all);
		eliteTab = (TextView) stickyView
				.findViewById(R.id.theme_forum_tab_elite);
		lastTab = (TextView) stickyView
				.findViewById(R.id.theme_forum_tab_last);

		logoImage = (ImageView) findViewById(R.id.image);
		moderatorLayout = (LinearLayout) findViewById(R.id.forum_ower_ll);
		countText = (TextView) findViewById(R.id.forum_count);

		refreshLayout.setOnRefreshListener(new ThemeForumRefreshListener(this));

		initListeners();

	}

	private View.OnClickListener tabClickListener = new ThemeForumTabClickListener(this);

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void initListeners() {
		allTab.setOnClickListener(tabClickListener);
		eliteTab.setOnClickListener(tabClickListener);
		lastTab.setOnClickListener(tabClickListener);

		clearTabSelection();
		allTab.setSelected(true);
		viewPager.setOnPageChangeListener(this);

		findViewById(R.id.forum_publish).setOnClickListener(
				new ThemeForumPublishClickListener(this));
	}

	// Returns true only when the index differs from selectedTab and the adapter exists. Positions
	// 0, 1 and 2 are the all, last and elite tabs, in the order refreshView adds the fragments.
	// After the switch, the fragment of the now-current page is told to refresh; any other index
	// still updates selectedTab and refreshes the current page.
	final boolean selectTab(int index) {
		boolean changed = false;
		if (index != selectedTab && pagerAdapter != null) {
			// selectedTab is set before setCurrentItem, so the onPageSelected call this triggers
			// sees the same index and returns false, with no second refresh.
			selectedTab = index;
			clearTabSelection();
			switch (selectedTab) {
			case 0:
				hideLoading();
				allTab.setSelected(true);
				viewPager.setCurrentItem(0);
				break;
			case 1:
				hideLoading();
				lastTab.setSelected(true);
				viewPager.setCurrentItem(1);
				break;
			case 2:
				hideLoading();
				eliteTab.setSelected(true);
				viewPager.setCurrentItem(2);
				break;
			}
			((ForumBaseFragment) pagerAdapter.getFragment(viewPager
					.getCurrentItem())).refresh();
			changed = true;
		}
		return changed;
	}

	private void clearTabSelection() {
		allTab.setSelected(false);
		eliteTab.setSelected(false);
		lastTab.setSelected(false);
	}

	public void publishClick(View v) {
		if (forum != null) {
			Intent intent = new Intent(ThemeForumActivity.this,
					PublishActivity.class);
			intent.putExtra("id", forum.getId());
			startActivity(intent);
		}
	}

	// Serves pages straight from the activity's fragments list, so that list must be filled before
	// the pager asks for pages; currentIndex is only stored.
	class ForumPagerAdapter extends CacheFragmentStatePagerAdapter {
		private int currentIndex;

		public ForumPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setCurrentIndex(int currentIndex) {
			this.currentIndex = currentIndex;
		}

		@Override
		protected Fragment createFragment(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	// Pull-to-refresh is turned off whenever scrollY is non-zero. At zero it is turned back on
	// only if the visible list shows its first item. top starts at 1000, so the snap-back branch
	// runs only when scrollY is zero and the list's first visible position was read as 0 or 1.
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
		int headerHeight = 0;
		int top = 1000;
		if (scrollY != 0) {
			refreshLayout.setPullEnabled(false);
		} else {
			Fragment f = currentFragment();
			if (f != null) {
				View view = f.getView();
				if (view != null) {
					ObservableListView list = (ObservableListView) view
							.findViewById(R.id.scroll);
					if (list != null) {
						if (list.getFirstVisiblePosition() == 0)
							refreshLayout.setPullEnabled(true);
						top = list.getFirstVisiblePosition();
					}
				}
			}
		}
		headerHeight = imageHolder.getHeight();
		this.scrollY = scrollY;
		if (dragging) {
			if (scrollY <= headerHeight) {
				float currentHeaderTranslationY = ViewHelper.getTranslationY(headerView);
				// Only the first event of a drag, with the header not fully hidden, records where
				// the drag began.
				if (firstScroll && -headerHeight < currentHeaderTranslationY) {
					headerOffset = scrollY;
				}
				// Example: headerHeight 300, a drag that begins at scrollY 50 sets headerOffset
				// 50; at scrollY 200 the translation is clamp(-(200 - 50), -300, 0) = -150.
				float headerTranslationY = ScrollUtils.clamp(
						-(scrollY - headerOffset), -headerHeight, 0);
				// Cancels any running show or hide animation, so it does not fight the direct
				// translation.
				ViewPropertyAnimator.animate(headerView).cancel();
				ViewHelper.setTranslationY(headerView, headerTranslationY);
			}
		} else if (top <= 1 && headerHeight >= scrollY) {
			if (isHeaderHidden() && scrollState == ScrollState.DOWN) {
				showHeader();
			}
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}

	@Override
	public void onScrollReset() {

	}

	// UP and DOWN act the same: the header hides once the stored scrollY reaches the header height
	// and shows otherwise. With any other state, a header stopped part-way is shown. If it sits
	// fully at top or fully hidden, the other lists are aligned to it first and then the same
	// height test runs. If no current fragment, view or list exists, the method returns after
	// storing the state.
	@Override
	public void onScrollStateChanged(ScrollState scrollState) {
		headerOffset = 0;
		this.scrollState = scrollState;
		Fragment f = currentFragment();
		if (f == null) {
			return;
		}
		View view = f.getView();
		if (view == null) {
			return;
		}
		int headerHeight = imageHolder.getHeight();
		ObservableListView list = (ObservableListView) view
				.findViewById(R.id.scroll);
		if (list == null) {
			return;
		}
		int scrollY = this.scrollY;
		if (scrollState == ScrollState.DOWN) {
			if (headerHeight <= scrollY) {
				hideHeader();
			} else {
				showHeader();
			}
		} else if (scrollState == ScrollState.UP) {
			if (headerHeight <= scrollY) {
				hideHeader();
			} else {
				showHeader();
			}
		} else if (!isHeaderAtTop() && !isHeaderHidden()) {
			showHeader();
		} else {
			if (isHeaderAtTop()) {
				syncListPositions(true);
			} else {
				syncListPositions(false);
			}
			if (headerHeight <= scrollY) {
				hideHeader();
			} else {
				showHeader();
			}
		}

	}

	// Needs pagerAdapter, which exists only after refreshView has run with a forum.
	private Fragment currentFragment() {
		return pagerAdapter.getFragment(viewPager.getCurrentItem());
	}

	// Aligns every page except the visible one with the header. When head is true, lists scrolled
	// past 0 jump to item 0. Otherwise lists scrolled less than the header height jump to item 1;
	// for example, with a 300 px header, a page at scrollY 120 is set to selection 1. The
	// adapter's currentIndex records 0 or the header height.
	private void syncListPositions(boolean head) {
		int tabHeight = imageHolder.getHeight();
		pagerAdapter.setCurrentIndex(head ? 0 : tabHeight);
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			int currentItem = viewPager.getCurrentItem();
			if (i != currentItem) {
				Fragment f = pagerAdapter.getFragment(i);
				if (f != null) {
					ObservableListView list = (ObservableListView) f
							.getView().findViewById(R.id.scroll);
					if (head) {
						if (list.getCurrentScrollY() > 0) {
							list.setSelection(0);
						}
					} else {
						if (list.getCurrentScrollY() < tabHeight) {
							list.setSelection(1);
						}
					}
				}
			}
		}
	}

	public boolean isHeaderAtTop() {
		return ViewHelper.getTranslationY(headerView) == 0;
	}

	// Exact float comparison: true only when the translation equals minus the holder's height, for
	// example -300.0 for a 300 px holder, which hideHeader and the drag clamp both produce.
	public boolean isHeaderHidden() {
		return ViewHelper.getTranslationY(headerView) == -imageHolder.getHeight();
	}

	// Animates over 200 ms only when the header is not already at 0, then always aligns the other
	// lists to the shown header.
	public void showHeader() {
		if (ViewHelper.getTranslationY(headerView) != 0) {
			ViewPropertyAnimator.animate(headerView).cancel();
			ViewPropertyAnimator.animate(headerView).translationY(0).setDuration(200).start();
		}
		syncListPositions(true);

	}

	// Slides the header up by the holder's full height over 200 ms unless it is already there,
	// then aligns the other lists below it.
	private void hideHeader() {
		float nowY = ViewHelper.getTranslationY(headerView);
		int headerHeight = imageHolder.getHeight();
		if (nowY != -headerHeight) {
			ViewPropertyAnimator.animate(headerView).cancel();
			ViewPropertyAnimator.animate(headerView).translationY(-headerHeight).setDuration(200).start();
		}
		syncListPositions(false);
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	/**
	 * 获取论坛信息
	 * 
	 * @param id
	 */
	private void loadForumBar(String id) {
		// Without a network only a toast appears, and the page stays without a forum or pages.
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			HttpClient.request("getBar", map, forumBarCallback);
		}
	}

	private ResponseCallback<String> forumBarCallback = new ForumBarCallback(this);

	// Reads the "bar" field of the response, maps it onto ForumEntity with Gson and rebuilds the
	// view. Any exception is swallowed.
	void parseForumBar(String json) {
		try {
			JSONObject forumBar = new JSONObject(json);
			Gson gson = new Gson();
			String barJson = forumBar.optString("bar");
			forum = gson.fromJson(barJson, ForumEntity.class);
			refreshView();
		} catch (Exception e) {
		}
	}

	// Fragment order is all (type 0), last (type 3) and elite (type 1), matching tab positions 0,
	// 1 and 2. An offscreen limit of 3 keeps all three pages created, so syncListPositions can
	// reach each list. The fragments and adapter are rebuilt on every call.
	private void refreshView() {
		if (forum != null) {
			ImageLoaderUtil.getInstance().displayRoundedImage(logoImage,
					forum.getLogo(), R.drawable.defualt, 10);
			if (forum.getUser() != null) {
				showModerators(forum.getUser());
			}
			countText.setText("帖子：" + forum.getTcount());
			setTitle(forum.getName());

			fragments = new ArrayList<ForumBaseFragment>();
			ForumBaseFragment allFragment = ForumBaseFragment.newInstance(0,
					forum);
			ForumBaseFragment lastFragment = ForumBaseFragment.newInstance(3,
					forum);
			ForumBaseFragment eliteFragment = ForumBaseFragment.newInstance(1,
					forum);
			fragments.add(allFragment);
			fragments.add(lastFragment);
			fragments.add(eliteFragment);
			pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOffscreenPageLimit(3);
			if (isHeaderAtTop()) {
				syncListPositions(true);
			} else {
				syncListPositions(false);
			}
		}
	}

	/**
	 * 构建版主视图
	 */
	private void showModerators(List<UserEntity> moderators) {
		moderatorLayout.removeAllViews();
		TextView title = (TextView) LayoutInflater.from(this).inflate(
				R.layout.forum_ower_item, null);
		title.setText("版主：");
		moderatorLayout.addView(title);
		for (int i = 0; i < moderators.size(); i++) {
			View view = createModeratorView(moderators.get(i),
					i == moderators.size() - 1);
			moderatorLayout.addView(view);
		}
	}

	// A null entry yields a blank label that still carries the null tag and the click listener.
	private View createModeratorView(UserEntity item, boolean isLast) {
		TextView contentText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.forum_ower_item, null);
		if (null != item) {
			if (isLast) {
				contentText.setText("" + item.getNickName());
			} else {
				contentText.setText(item.getNickName() + "、");
			}
		}
		contentText.setTag(item);
		contentText.setOnClickListener(new ModeratorClickListener(this));
		return contentText;
	}

	/**
	 * 描述：重置下拉刷新状态
	 */
	public void setRefreshEnabled(boolean flag) {
		refreshLayout.setRefreshing(flag);
	}

	/**
	 * 描述：将结果转给当前页的 fragment
	 * 
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result only once refreshView has built the three pages, and sends it to the
		// fragment of the visible page.
		if (fragments != null && fragments.size() == 3) {
			Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
			f.onActivityResult(requestCode, resultCode, data);
		}

	}

}
