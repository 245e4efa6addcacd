/*
 * Lists one user's ride forum topics, ten per page from "getUserTopicsrun", using the same paging,
 * scroll trigger and message-based callback as the ride route list. Tapping a row opens
 * RideDetailActivity with request code 9 and remembers the row in selectedPosition. A result code
 * 7 coming back, which that screen sets after deleting the topic, removes the row. A long press on
 * another user's list opens a reused ReportDialog whose listener carries the row index to
 * reportForum.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.RideForumEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.RideForumAdapter;
import com.selrilin.moyou.ui.widget.ReportDialog;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 骑行相关
 *
 */
public class UserRideForumListActivity extends BaseActivity {
	private static final int REQUEST_CODE_DELETE = 12;
	private static final int REQUEST_CODE_EDIT = 13;
	private ListView listView;
	private int totalCount;
	private int page = 1;
	boolean isLoading = false;
	List<RideForumEntity> forums;
	private RideForumAdapter adapter;
	/**
	 * Index of the row last opened. onActivityResult removes that index, so it must still point to
	 * the same row when the detail screen returns.
	 */
	int selectedPosition = -1;
	String userId;
	ReportDialog reportDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invitation);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		userId = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("nickName");
		// Default title, replaced when the id matches the stored user or a nickname is given.
		setTitle("骑行帖子列表");
		if (userId != null
				&& userId.equals(PreferencesUtil.getString(UserRideForumListActivity.this,
						"user_id"))) {
			setTitle("我的骑行帖子");
		} else if (name != null) {
			setTitle(name + "的骑行帖子");
		}
		listView = (ListView) findViewById(R.id.my_invitation_list);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		forums = new ArrayList<RideForumEntity>();
		adapter = new RideForumAdapter(this, forums);
		listView.setAdapter(adapter);
		page = 1;
		isLoading = false;
		loadForums();
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reports are offered only on another user's list. Returning true marks the long press
			// as handled in either case.
			if (!userId.equals(PreferencesUtil.getString(UserRideForumListActivity.this,
					"user_id")))
				showReportDialog(position);
			return true;
		}

	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (forums != null && forums.size() > 0) {
				Intent i = new Intent(UserRideForumListActivity.this,
						RideDetailActivity.class);
				selectedPosition = position;
				Bundle b = new Bundle();
				// The id travels inside a "data" bundle under "id", the shape RideDetailActivity's
				// onCreate reads.
				b.putString("id", "" + forums.get(position).getId());
				i.putExtra("data", b);
				startActivityForResult(i, 9);
			}
		}

	};
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					loadMore();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private void showReportDialog(int index) {
		// One dialog is created on first use and then reused. Each call replaces its listener, so
		// the report goes to the row just pressed.
		if (reportDialog == null) {
			reportDialog = new ReportDialog(this);
		}
		reportDialog.setReportListener(new ReportSelectListener(this, index));
		reportDialog.show();
	}

	void reportForum(int index, int reason) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", forums.get(index).getId() + "");
		params.put("userID",
				PreferencesUtil.getString(UserRideForumListActivity.this,
						"user_id"));
		// Type "1" is sent for a topic report, along with the reason code the dialog chose and the
		// stored user id.
		params.put("types", "1");
		params.put("contents", String.valueOf(reason));
		HttpClient.post("report", params, new ForumReportCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 9 with result 7 means the detail screen deleted the opened topic.
		if (requestCode == 9 && resultCode == 7) {
			forums.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}

	void loadMore() {
		// Same paging rule as the route list: with 25 topics, page 2 (20 < 25) moves on to page 3,
		// and page 3 (30) stops.
		if (!isLoading && page * 10 < totalCount) {
			isLoading = true;
			page++;
			loadForums();
		}
	}

	private ResponseCallback<String> listCallback = new ResponseCallback<String>() {

		@Override
		public void onHandleResponse(String result) {
			if (result != null && !result.equals("")) {
				listHandler.obtainMessage(1, result).sendToTarget();
			} else {
				listHandler.sendEmptyMessage(2);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			listHandler.sendEmptyMessage(2);
		}
	};
	Handler listHandler = new ForumListHandler(this);

	private void loadForums() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			if (isLoading) {
				page--;
			}
			isLoading = false;
		} else {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userId);
			params.put("page", String.valueOf(page));
			// "lastid" is the last loaded topic's id and is left out on the first load.
			if (forums != null && forums.size() > 0) {
				params.put("lastid", "" + forums.get(forums.size() - 1).getId());
			}
			HttpClient.post("getUserTopicsrun", params, listCallback);
		}
	}

	void parseForums(String result) {
		try {
			JSONObject data = new JSONObject(result);
			// The total is refreshed from every response. A parse error is swallowed without any
			// message, leaving the rows already shown.
			totalCount = data.optInt("total");
			List<RideForumEntity> loaded = new Gson().fromJson(
					data.optString("list"),
					new RideForumListTypeToken(this).getType());
			if (loaded != null) {
				forums.addAll(loaded);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

}
