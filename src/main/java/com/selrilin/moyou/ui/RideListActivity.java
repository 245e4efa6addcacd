/*
 * Lists one user's recorded ride routes, fetched ten per page from "getUserRun" and appended to
 * the list behind RideListAdapter. The user id and nickname come from the intent, and the title
 * says "my" routes when the id equals the stored user id. Coming to rest on the last row calls
 * loadMore, which guards paging with isLoading and totalCount. listCallback forwards each response
 * to listHandler as message 1 with the body, or as message 2 when the reply is empty or fails.
 * Tapping a row opens its track in RecordLineActivity.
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
import com.selrilin.moyou.entity.RideEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.RideListAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 骑行线路列表
 */
public class RideListActivity extends BaseActivity {
	private static final int REQUEST_CODE_DELETE = 12;
	private static final int REQUEST_CODE_EDIT = 13;
	private ListView listView;
	private String userId;
	/**
	 * Stays 0 until the first response arrives, so loadMore requests nothing before then.
	 */
	private int totalCount;
	/**
	 * Page number starting at 1. loadMore steps it forward, and loadRides steps it back when
	 * offline.
	 */
	private int page = 1;
	boolean isLoading = false;
	protected List<RideEntity> rides;
	protected RideListAdapter adapter;
	private int selectedIndex = -1;
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_list);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		/**
		 * 拿到上个页面的数据
		 */
		userId = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("nickName");
		///设置标题
		if (userId != null
				&& userId.equals(PreferencesUtil.getString(RideListActivity.this,
						"user_id"))) {
			setTitle("我的骑行线路");
		} else if (name != null) {
			setTitle(name + "的骑行线路");
		}

		listView = (ListView) findViewById(R.id.car_list);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
		rides = new ArrayList<RideEntity>();
		adapter = new RideListAdapter(this, rides);
		listView.setAdapter(adapter);
		page = 1;
		isLoading = false;
		loadRides();
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The route's track on the map.
			Intent intent = new Intent(RideListActivity.this, RecordLineActivity.class);
			intent.putExtra("line", rides.get(position).getLine());
			startActivity(intent);
		}
	};
	///滚动
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Only loads more when scrolling stops with the last row visible.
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

	void loadMore() {
		// With 25 routes, page 2 (20 < 25) moves on to page 3, and page 3 (30) stops. isLoading
		// blocks overlapping requests.
		if (!isLoading && page * 10 < totalCount) {
			isLoading = true;
			page++;
			loadRides();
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
	Handler listHandler = new RideListHandler(this);

	private void loadRides() {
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
			// "lastid" is the last loaded route's run id and is left out on the first load.
			if (rides != null && rides.size() > 0) {
				params.put("lastid", "" + rides.get(rides.size() - 1).getRunid());
			}
			HttpClient.post("getUserRun", params, listCallback);
		}
	}

	void parseRides(String result) {
		try {
			JSONObject data = new JSONObject(result);
			// totalCount is updated from every response, even one with an empty list.
			totalCount = data.optInt("total");
			List<RideEntity> loaded = new Gson().fromJson(
					data.optString("list"),
					new RideListTypeToken(this).getType());
			if (loaded != null) {
				rides.addAll(loaded);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A parse error is only printed; rows already shown stay.
			e.printStackTrace();
		}
	}

}
