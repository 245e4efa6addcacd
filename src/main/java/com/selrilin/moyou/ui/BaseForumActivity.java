/*
 * Base screen for a forum: a header with the logo, owners and post count sits above a ViewPager
 * whose pages are ForumBaseFragment lists supplied by a subclass through initFragments. The forum
 * comes from the "entity" in the "data" bundle, or is fetched by id with the getBar request.
 * updateForumView then fills the header and builds the pager, so pagerAdapter exists only once a
 * forum is known. Scroll callbacks from the page lists slide the header up by as much as its image
 * height and snap it open or shut on release; updateListOffsets moves the other pages' lists to
 * match.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import com.selrilin.moyou.ui.widget.scroll.ObservableScrollCallbacks;
import com.selrilin.moyou.ui.widget.scroll.ScrollState;
import com.selrilin.moyou.ui.widget.scroll.ScrollUtils;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 论坛
 * 
 */
public abstract class BaseForumActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ObservableScrollCallbacks, ForumHost {

	protected TextView tabLast, tabElite, tabAll;
	
	protected ViewPager viewPager;

	private ImageView logoImage;

	private LinearLayout ownerLayout;

	/**
	 * Last scrollY from onScrollChanged; read on release to choose between collapse and expand.
	 */
	private int currentScrollY;

	private View imageHolder, header, stickyTabs;

	protected ForumEntity forum;

	private MRefreshLayout refreshLayout;

	/**
	 * scrollY at which the current drag started moving the header; reset to 0 on release.
	 */
	private int startScrollY;

	/**
	 * Direction from the latest up or cancel event; only DOWN lets a settled scroll reopen a
	 * collapsed header.
	 */
	private ScrollState scrollState;

	private TextView postCount;

	/**
	 * Filled by the subclass in initFragments; the list order is the page order.
	 */
	protected List<ForumBaseFragment> fragments;

	/**
	 * Index of the highlighted page; starts at 0, matching the all tab selected in
	 * initTabListeners.
	 */
	private int currentTab;

	/**
	 * Created in updateForumView and null until a forum is known.
	 */
	ForumPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_forum);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();

		// A passed entity is used directly. Otherwise the forum is loaded by id, and
		// updateForumView below finds forum still null and does nothing until the response
		// arrives.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle == null) {
			loadForumBar(getIntent().getStringExtra("id"));
		} else {
			forum = (ForumEntity) bundle.getSerializable("entity");
		}

		// Views must be found before updateForumView fills them.
		initViews();
		
		updateForumView();
	}
	
	
	private void initViews() {
		header = findViewById(R.id.header);
		imageHolder = findViewById(R.id.image_holder);
		refreshLayout = (MRefreshLayout) findViewById(R.id.scroll_refreshlayout);
		viewPager = (ViewPager) findViewById(R.id.pager);
		stickyTabs = findViewById(R.id.sticky);
		tabAll = (TextView) stickyTabs.findViewById(R.id.theme_forum_tab_all);
		tabElite = (TextView) stickyTabs.findViewById(R.id.theme_forum_tab_elite);
		tabLast = (TextView) stickyTabs.findViewById(R.id.theme_forum_tab_last);
		logoImage = (ImageView) findViewById(R.id.image);
		ownerLayout = (LinearLayout) findViewById(R.id.forum_ower_ll);
		postCount = (TextView) findViewById(R.id.forum_count);
		refreshLayout.setOnRefreshListener(new MRefreshLayout.RefreshListener() {

			@Override
			public void onRefresh() {
				// Reloads the visible page; ignored before the pager exists.
				if (pagerAdapter != null)
					((ForumBaseFragment) currentFragment()).reload();
			}

		});
		initTabListeners();
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	private void initTabListeners() {

		tabAll.setOnClickListener(tabClickListener);
		tabElite.setOnClickListener(tabClickListener);
		tabLast.setOnClickListener(tabClickListener);
		
		clearTabSelection();
		tabAll.setSelected(true);
		
		viewPager.setOnPageChangeListener(this);
		
		findViewById(R.id.forum_publish).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPublishClick();
			}
		});
		
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps tabs to pages: all is 0, last is 1, elite is 2. The resulting page change
			// reaches selectTab through onPageSelected.
			switch (v.getId()) {
			case R.id.theme_forum_tab_all:	
				viewPager.setCurrentItem(0);
				break;
			case R.id.theme_forum_tab_last:
				viewPager.setCurrentItem(1);
				break;
			case R.id.theme_forum_tab_elite:
				viewPager.setCurrentItem(2);
				break;
			}
		}
	};

	/**
	 * Returns false and does nothing when the position is already current. Otherwise it clears all
	 * three highlights, hides the loading view and calls onTabChanged. It then tells the new page
	 * it was selected, printing any error from that call; no tab is re-highlighted here.
	 */
	protected boolean selectTab(int position) {
		if (position == currentTab) {
			return false;
		}
		currentTab = position;
		clearTabSelection();
		hideLoading();
		onTabChanged(position);
		try {
			((ForumBaseFragment) pagerAdapter.getFragment(viewPager.getCurrentItem())).onSelected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private class ForumPagerAdapter extends CacheFragmentStatePagerAdapter {

		private int selectedIndex;
		
		public ForumPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}
		
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}
		
		/**
		 * Pages are the prebuilt fragments rather than new instances, so each position maps to
		 * fragments.get(position).
		 */
		@Override
		protected Fragment createFragment(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	protected void clearTabSelection() {
		tabAll.setSelected(false);
		tabElite.setSelected(false);
		tabLast.setSelected(false);
	}
	
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
		
		// 1000 stands for "not at the list top", so the settle branch below runs only when scrollY
		// is 0 and the list shows its first or second item.
		int listFirstVisiblePosition = 1000;
		
		// Pull-to-refresh is enabled only at scrollY 0 with the first item visible, and disabled
		// at any other offset.
		if(scrollY == 0) {
			Fragment fragment = currentFragment();
			if(fragment != null) {
				View bodyView = fragment.getView();
				
				if(bodyView != null) {
					ObservableListView scrollView = (ObservableListView) bodyView.findViewById(R.id.scroll);
					if (scrollView != null) {
						
						int firstVisibleItem = scrollView.getFirstVisiblePosition();
						if(firstVisibleItem == 0) {
							refreshLayout.setPullEnabled(true);
						}

						listFirstVisiblePosition = scrollView.getFirstVisiblePosition();
					}
				}
			}
		} else {
			refreshLayout.setPullEnabled(false);
		}
		
		
		int imageHeight = imageHolder.getHeight();
		currentScrollY = scrollY;
		if (dragging) {
			if (scrollY <= imageHeight) {
				float currentHeaderTranslationY = ViewHelper.getTranslationY(header);
				if (firstScroll) {
					// Records the drag's starting point only if the header is not already fully
					// collapsed.
					if (-imageHeight < currentHeaderTranslationY) {
						startScrollY = scrollY;
					}
				}
				// While dragging within the image height, the header follows the finger. With
				// imageHeight 300 and startScrollY 0, scrollY 120 gives -120, clamped to between
				// -300 and 0.
				float headerTranslationY = ScrollUtils.clamp(-(scrollY - startScrollY), -imageHeight, 0);
				ViewPropertyAnimator.animate(header).cancel();
				ViewHelper.setTranslationY(header, headerTranslationY);
			}
		} else {
			// Once the finger has lifted, a collapsed header reopens only near the list top and
			// only if the last release moved DOWN.
			if (listFirstVisiblePosition <= 1) {
				if (imageHeight >= scrollY) {
					if (isHeaderCollapsed()) {
						if (scrollState == ScrollState.DOWN) {
							expandHeader();
						}
					}
				}
			}
		}

	}

	@Override
	public void onDownMotionEvent(ScrollState scrollState) {
	}

	@Override
	public void onDragStart() {
	}

	@Override
	public void onDragEnd() {
	}

	/**
	 * On release the header snaps: it collapses if the list has scrolled at least the image
	 * height, otherwise it expands. With imageHeight 300 it collapses at 300 and expands at 299.
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		startScrollY = 0;
		this.scrollState = scrollState;
		
		Fragment fragment = currentFragment();
		if (fragment != null) {
			View bodyView = fragment.getView();

			if (bodyView != null) {
				int imageHeight = imageHolder.getHeight();

				ObservableListView scrollView = (ObservableListView) bodyView.findViewById(R.id.scroll);
				if (scrollView != null) {

					int listScrollY = currentScrollY;

					if (scrollState == ScrollState.DOWN) {
						if (imageHeight <= listScrollY) {
							collapseHeader();
						}else{
							expandHeader();
						}

					} else if (scrollState == ScrollState.UP) {
						if (imageHeight <= listScrollY) {
							collapseHeader();
						} else {
							expandHeader();
						}
					} else {
						// With no direction, a settled header first realigns the other pages; a
						// header caught between positions is expanded.
						if (isHeaderExpanded() || isHeaderCollapsed()) {
							updateListOffsets(isHeaderExpanded());
							if (imageHeight <= listScrollY) {
								collapseHeader();
							} else {
								expandHeader();
							}
						} else {
							expandHeader();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Fragment for the visible page from the adapter's cache; callers check it for null.
	 */
	private Fragment currentFragment() {
		return pagerAdapter.getFragment(viewPager.getCurrentItem());
	}
	
	/**
	 * Moves every other page's list to match the header. With the header open, a scrolled list
	 * goes back to item 0; with it shut, a list scrolled less than the image height jumps to item
	 * 1. Pages not yet created are skipped, and the adapter's selected index is set to 0 or the
	 * image height.
	 */
	private void updateListOffsets(boolean headerExpanded) {
		int imageHeight = imageHolder.getHeight();
		pagerAdapter.setSelectedIndex(headerExpanded ? 0 : imageHeight);
		
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			if (i != viewPager.getCurrentItem()) {
				Fragment f = pagerAdapter.getFragment(i);
				if (f != null) {
					View v = f.getView();
					ObservableListView scrollView = (ObservableListView) v.findViewById(R.id.scroll);
					if (headerExpanded) {
						if (scrollView.getCurrentScrollY() > 0) {
							scrollView.setSelection(0);
						}
					} else {
						if (scrollView.getCurrentScrollY() < imageHeight) {
							scrollView.setSelection(1);
						}
					}
				}
			}
		}
	}

	/**
	 * Exact float comparisons: a header stopped part way is neither expanded nor collapsed.
	 */
	public boolean isHeaderExpanded() {
		return ViewHelper.getTranslationY(header) == 0;
	}

	public boolean isHeaderCollapsed() {
		return ViewHelper.getTranslationY(header) == -imageHolder.getHeight();
	}

	/**
	 * Animates over 200 ms only when not already at 0, but always realigns the other pages.
	 */
	public void expandHeader() {
		if (ViewHelper.getTranslationY(header) != 0) {
			ViewPropertyAnimator.animate(header).cancel();
			ViewPropertyAnimator.animate(header).translationY(0).setDuration(200).start();
		}
		updateListOffsets(true);
	}
	private void collapseHeader() {
		float currentTranslationY = ViewHelper.getTranslationY(header);
		int imageHeight = imageHolder.getHeight();
		if (currentTranslationY != -imageHeight) {
			ViewPropertyAnimator.animate(header).cancel();
			ViewPropertyAnimator.animate(header).translationY(-imageHeight).setDuration(200).start();
		}
		updateListOffsets(false);
	}
	
	@Override
	public void leftClick(View view) {
		finish();
	}

	public abstract void onPublishClick();
	
	public abstract void onTabChanged(int index);
	
	public abstract void initFragments();
	
	public abstract void onTabReselected(int index);
	
	/**
	 * Without a network only a toast is shown. Otherwise getBar is requested with the id, and
	 * barCallback hides the loading view on either outcome.
	 */
	private void loadForumBar(String id) {
		if (CommonUtils.isNetworkAvailable(this)) {
			showLoading();
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("id", id);
			HttpClient.request("getBar", requestParams, barCallback);
		} else {
			showToast(R.string.network_error);
		}
	}

	private ResponseCallback<String> barCallback = new ResponseCallback<String>() {

		@Override
		public void onError(String message) {
			hideLoading();
			showToast(R.string.request_bar_data_error);
		}

		@Override
		public void onSuccess(String response) {
			hideLoading();
			parseForumBar(response);
		}
	};

	/**
	 * The forum is taken from the response's "bar" field and parsed by Gson; any parse error shows
	 * the same toast as a failed request.
	 */
	private void parseForumBar(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			Gson gson = new Gson();
			forum = gson.fromJson(obj.optString("bar"), ForumEntity.class);
			updateForumView();
		} catch (Exception e) {
			showToast(R.string.request_bar_data_error);
		}
	}

	/**
	 * Rebuilds the fragment list and a new adapter each time it runs with a forum. The offscreen
	 * limit equals the page count, so every page stays alive once created and updateListOffsets
	 * can reach it.
	 */
	private void updateForumView() {
		if (forum != null) {
			ImageLoaderUtil.getInstance().displayRoundedImage(logoImage, forum.getLogo(),R.drawable.defualt, 10);
			if (forum.getUser() != null) {
				showOwners(forum.getUser());
			}
			postCount.setText("帖子：" + forum.getTcount());
			setTitle(forum.getName());
			fragments = new ArrayList<ForumBaseFragment>();
			initFragments();
			pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOffscreenPageLimit(fragments.size());
			updateListOffsets(isHeaderExpanded());
		}
	}

	
	/**
	 * Any message stops the refresh spinner when the current page is a ForumBaseFragment.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void dispatchMessage(android.os.Message msg) {
			Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
			if (f != null && f instanceof ForumBaseFragment) {
				refreshLayout.setRefreshing(false);
			}
		}
		
	};
	
	/**
	 * Adds the label "版主：" first, then one view per owner, with names separated by "、" except
	 * after the last.
	 */
	private void showOwners(List<UserEntity> users) {
		ownerLayout.removeAllViews();
		TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.forum_ower_item, null);
		textView.setText("版主：");
		ownerLayout.addView(textView);
		for (int i = 0; i < users.size(); i++) {
			UserEntity user = users.get(i);
			ownerLayout.addView(createOwnerView(user, i == users.size() - 1));
		}
	}

	private View createOwnerView(UserEntity user, boolean last) {
		TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.forum_ower_item, null);
		if (user != null) {
			if (last) {
				// The nickname is rendered as HTML.
				textView.setText(Html.fromHtml(user.getVipNickName()));
			} else {
				textView.setText(Html.fromHtml(user.getVipNickName() + "、"));
			}
		}
		textView.setTag(user);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the signed-in user's own name opens HomeActivity on my_tab; any other
				// owner opens PersonActivity with that owner's id.
				if (v.getTag() instanceof UserEntity) {
					UserEntity owner = (UserEntity) v.getTag();
					if (owner.getId().equals(PreferencesUtil.getString(BaseForumActivity.this, "user_id"))) {
						Intent intent = new Intent(BaseForumActivity.this, HomeActivity.class);
						intent.putExtra("tab", "my_tab");
						startActivity(intent);
					} else {
						Intent intent = new Intent(BaseForumActivity.this, PersonActivity.class);
						intent.putExtra("id", owner.getId());
						startActivity(intent);
					}
				}
			}
		});
		return textView;
	}

	public void setRefreshing(boolean refreshing) {
		refreshLayout.setRefreshing(refreshing);
	}

	/**
	 * ForumHost's refresh toggle is mapped to showing or hiding the spinner.
	 */
	@Override
	public void setRefreshEnabled(boolean flag) {
		setRefreshing(flag);
	}

	@Override
	public boolean isHeaderHidden() {
		return isHeaderCollapsed();
	}

	@Override
	public void showHeader() {
		expandHeader();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the current page's fragment, but only once pages exist.
		if (fragments != null && fragments.size() > 0) {
			pagerAdapter.getFragment(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	
}
