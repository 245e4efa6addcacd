/*
 * Shows one tab of a forum's topic list, fetched from the server ten items per page. onViewCreated
 * reads the tab type and forum from the arguments, builds the adapter and, for type 0 only, a
 * header of pinned topics, then initList starts the first load. The fields page, totalCount and
 * the flags reloading, loadingMore and requested carry paging state from a request to its reply,
 * and onTopicsLoaded and onListLoaded merge a reply's list into invitations. When getListHost
 * returns non-null, item storage, ids and API names come from that host instead of the local
 * invitations list.
 */
package com.selrilin.moyou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.ForumHost;
import com.selrilin.moyou.callback.ForumListHost;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.entity.InvitationEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.InvitationAdapter;
import com.selrilin.moyou.ui.widget.ReportDialog;
import com.selrilin.moyou.ui.widget.scroll.ObservableListView;
import com.selrilin.moyou.ui.widget.scroll.ScrollCallbacks;
import com.selrilin.moyou.ui.widget.scroll.ScrollUtils;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 贴子列表基类。
 * 
 */
public class ForumBaseFragment extends BaseFragment {
	protected ObservableListView listView;
	protected ForumHost activity;
	protected List<InvitationEntity> invitations;
	protected List<InvitationEntity> topInvitations;
	protected InvitationAdapter adapter;
	protected ForumEntity forum;
	protected LinearLayout topContainer;
	public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
	/**
	 * Reset to false in onCreateView and set by the first request; after that loadTopicList shows
	 * the loading indicator only when not reloading, and loadTopicListByLastReply no longer shows
	 * it.
	 */
	private boolean requested = false;
	/**
	 * Server total read from a topics reply that had items; loadMore stops once page * 10 reaches
	 * it.
	 */
	protected int totalCount;
	private View headerView;
	/**
	 * One-based page sent as "page"; each page holds ten items.
	 */
	protected int page = 1;

	/**
	 * True while a first-page load is pending: the request sends lastid 0 and the reply clears the
	 * list before adding.
	 */
	protected boolean reloading = false;
	public static final String CURRENT_POSITION = "CURRENT_POSITION";
	ReportDialog reportDialog;
	/**
	 * Position removed from invitations by onActivityResult when request 9 ends with result 7 and
	 * the result is not flagged top.
	 */
	protected int itemPosition = -1;
	/**
	 * Position removed from topInvitations in the same case when the result is flagged top on tab
	 * 0.
	 */
	protected int topPosition = -1;
	boolean loadingMore = false;
	/**
	 * Tab kind from the "type" argument, also sent as isessence: 0 loads in initList and shows
	 * pinned topics, 3 loads by last reply and never pages.
	 */
	protected int type = 0;
	Handler handler = new ForumReportHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new ForumTopicClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ForumTopicLongClickListener(
			this);
	private AbsListView.OnScrollListener scrollListener = new ForumScrollListener(
			this);
	private ResponseCallback<String> lastReplyCallback = new ForumLastReplyResponse(
			this);
	private ResponseCallback<String> topicCallback = new ForumLoadResponse(this);
	Handler postHandler = new ForumBaseHandler(this);
	View.OnClickListener topClickListener = new ForumBaseTopicClickListener(
			this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ForumHost) activity;
	}

	/**
	 * The position becomes the tab type and the forum is stored serialized; onViewCreated reads
	 * both back.
	 */
	public static ForumBaseFragment newInstance(int position, ForumEntity forum) {
		ForumBaseFragment f = new ForumBaseFragment();
		Bundle args = new Bundle();
		args.putInt("type", position);
		args.putSerializable("data", forum);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container,
				false);
		listView = (ObservableListView) view.findViewById(R.id.scroll);
		// Reset so the first load of each new view shows the loading indicator.
		requested = false;
		if (activity instanceof ScrollCallbacks) {
			listView.setCallbacks((ScrollCallbacks) activity);
		}

		// The padding row is the first header; adjustScroll scrolls by its measured height.
		View paddingView = inflater.inflate(R.layout.padding, null);
		addHeader(paddingView);
		return view;
	}

	@Override
	public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			type = args.getInt("type");
			forum = (ForumEntity) args.getSerializable("data");
			ScrollUtils.addOnGlobalLayoutListener(listView, new ForumSelectFirstTask(this));
		}
		// type 0 shows the pinned topics above the list
		if (type == 0) {
			topContainer = new LinearLayout(getActivity());
			topContainer.setOrientation(LinearLayout.VERTICAL);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			topContainer.setLayoutParams(params);

			// Added after the padding header, so pinned rows sit between it and the topics.
			listView.addHeaderView(topContainer);
		}
		initList();
	}

	/**
	 * Besides the header, this attaches the click, long-click and scroll listeners; onCreateView
	 * calls it before any data loads.
	 */
	protected void addHeader(View view) {
		listView.addHeaderView(view);
		this.headerView = view;
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	void showReportDialog(final int index) {
		// The dialog is built once and reused; only its listener is replaced so the chosen reason
		// goes with this index.
		if (reportDialog == null) {
			reportDialog = new ReportDialog(getActivity());
		}
		reportDialog.setOnReportListener(new ForumReportSelectListener(this, index));
		reportDialog.show();
	}

	void reportItem(int index, int reason) {
		HashMap<String, String> params = new HashMap<String, String>();
		// With a list host the id comes from the host; otherwise index must be valid in
		// invitations.
		params.put("id", getListHost() != null ? getListHost().getIdAt(index) : invitations.get(index).getId());
		params.put("userID", PreferencesUtil.getString(getActivity(), "user_id"));
		params.put("types", "1");
		params.put("contents", String.valueOf(reason));

		HttpClient.request("report", params, new ForumReportResponse(
				this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the local lists are edited; with a list host nothing is removed. A result flagged
		// top on tab 0 removes a pinned row, any other removes a topic.
		if (requestCode == 9 && resultCode == 7 && getListHost() == null) {
			boolean topData = data != null ? data.getBooleanExtra(
					"top", false) : false;
			if (topData && type == 0) {
				topInvitations.remove(topPosition);
				showTopInvitations();
			} else {
				invitations.remove(itemPosition);
				adapter.notifyDataSetChanged();
				adjustScroll();
			}
		}
	}

	final void loadMore() {
		// Pages only when idle, not on tab 3, and while more exist: with totalCount 25, page 1
		// moves to 2 (10 < 25), 2 moves to 3 (20 < 25), and page 3 is the last since 30 is not
		// below 25.
		if (!loadingMore && type != 3
				&& (page * 10) < totalCount) {
			page++;
			loadingMore = true;
			loadTopicList();
		}
	}

	private void initList() {
		// Starts as a reload so the first reply replaces rather than appends; only tab 0 loads
		// here, other tabs wait for refresh.
		reloading = true;
		page = 1;
		invitations = new ArrayList<InvitationEntity>();
		if (getListHost() != null) {
			getListHost().initAdapter();
		} else {
			adapter = new InvitationAdapter(getActivity(), invitations);
			listView.setAdapter(adapter);
		}
		if (type == 0) {
			activity.setRefreshEnabled(true);
			loadTopicList();
		}
	}

	public void refresh() {
		adjustScroll();
		// Loads only when nothing is held, so a filled tab keeps its items.
		if (listSize() == 0) {
			if (type == 3) {
				loadTopicListByLastReply();
			} else {
				loadTopicList();
			}
		}
	}

	protected void adjustScroll() {
		// Acts only when the host's header is hidden and the list is at its top: more than three
		// items scroll by minus the padding height, fewer bring the header back.
		if (activity.isHeaderHidden()
				&& listView.getFirstVisiblePosition() == 0) {
			if (listSize() > 3) {
				listView.scrollVerticallyTo(-headerView.getMeasuredHeight());
			} else {
				activity.showHeader();
			}
		}
	}

	private void loadTopicList() {
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			showMessageRes(R.string.network_error);
			// A failed page step is undone so the next loadMore asks for the same page.
			if (loadingMore) {
				page--;
			}
			loadingMore = false;
			reloading = false;
			activity.setRefreshEnabled(false);
			activity.hideLoading();

		} else {
			if (!requested || !reloading) {
				activity.showLoading();
			}
			requested = true;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", forum.getId());
			params.put("count", "10");
			params.put("page", String.valueOf(page));
			int size = listSize();
			// Appending sends the last held item's id; an empty list or a reload sends 0.
			if (size == 0 || reloading) {
				params.put("lastid", "0");
			} else {
				params.put("lastid", getListHost() != null ? getListHost().getLastId() : this.invitations.get(size - 1).getId());
			}
			params.put("isessence", String.valueOf(type));

			HttpClient.request(getListHost() != null ? getListHost().getListApi() : "getBarTopicList", params, topicCallback);
		}
	}

	private void loadTopicListByLastReply() {
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			showMessageRes(R.string.network_error);
			loadingMore = false;
			reloading = false;
			activity.setRefreshEnabled(false);
			activity.hideLoading();
		} else {
			if (!requested) {
				activity.showLoading();
			}
			requested = true;
			HashMap<String, String> params = new HashMap<String, String>();
			// Only the forum id is sent: this list comes whole, with no page or lastid.
			params.put("id", forum.getId());
			HttpClient.request(getListHost() != null ? getListHost().getLastReplyApi() : "getBarTopicListByLastreply", params,
					lastReplyCallback);
		}
	}

	public void reload() {
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			showMessageRes(R.string.network_error);
			return;
		}
		reloading = true;
		if (type == 3) {
			loadTopicListByLastReply();
		} else {
			// Tab 3 has no paging, so only other tabs reset the page.
			page = 1;
			loadTopicList();
		}
	}

	final void onListLoaded(String json) {
		if (getListHost() != null) {
			getListHost().appendList(json);
			return;
		}
		try {
			JSONObject jobject = new JSONObject(json);
			// Cleared only after the JSON has parsed, so a malformed reply keeps the old items.
			if (reloading) {
				invitations.clear();
			}
			String items = jobject.optString("list");
			Gson gson = new Gson();
			List<InvitationEntity> list = gson.fromJson(items,
					new ForumBaseLastReplyListType(this).getType());
			if (list != null && list.size() > 0) {
				invitations.addAll(list);
			}
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// reloading is cleared even when parsing failed, so the next load sends the last held id.
		if (reloading) {
			adjustScroll();
		}
		reloading = false;
	}

	/**
	 * 帖子列表刷新
	 */
	final void onTopicsLoaded(String json) {
		if (getListHost() != null) {
			getListHost().refreshList(json);
			return;
		}
		try {
			JSONObject jobject = new JSONObject(json);
			if (reloading) {
				invitations.clear();
			}
			String items = jobject.optString("list");
			Gson gson = new Gson();
			List<InvitationEntity> list = gson.fromJson(items,
					new ForumBaseTopicListType(this).getType());
			if (list != null && list.size() > 0) {
				invitations.addAll(list);
				// An empty page leaves the old total unchanged.
				totalCount = jobject.optInt("total");
			}
			adapter.notifyDataSetChanged();

			// Pinned topics are replaced only on a tab 0 reload; paging replies leave them as they
			// are.
			if (reloading && type == 0) {
				items = jobject.optString("toplist");
				gson = new Gson();
				topInvitations = gson.fromJson(items,
						new ForumBaseTopListType(this).getType());
				showTopInvitations();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (reloading) {
			adjustScroll();
		}
		reloading = false;

	}

	private void showTopInvitations() {
		// Rows are cleared first so they never pile up; a null list leaves the container empty.
		clearTopViews();
		if (topInvitations != null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(getActivity());
			int i = 0;
			for (InvitationEntity invitation : topInvitations) {
				View topView = layoutInflater.inflate(
						R.layout.forum_header_top, null);
				TextView titleView = (TextView) topView
						.findViewById(R.id.forum_header_top_title);
				titleView.setText(invitation.getTitle());
				// The tag is the row's index in topInvitations.
				topView.setTag(i);
				topContainer.addView(topView);
				topView.setOnClickListener(topClickListener);
				++i;
			}
		}
	}

	protected void clearTopViews() {
		topContainer.removeAllViews();
	}

	/** The page that lists its own items (ride-sharing posts, ride topics); null for topics. */
	public ForumListHost getListHost() {
		return null;
	}

	/**
	 * Counts the host's items when a host exists, otherwise the local list.
	 */
	private int listSize() {
		return getListHost() != null ? getListHost().getCount() : invitations.size();
	}

	/** The page was shown in its forum: it loads unless it holds items already. */
	public void onSelected() {
		refresh();
	}
}
