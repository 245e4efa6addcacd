/*
 * Shows the home list of forums, fetched from getBarList ten per page. onViewCreated wires the
 * refresh layout, the scroll and item listeners and an adapter over the empty forums list;
 * loadBarList sends a request and onBarListLoaded merges the reply, while loadMore asks for the
 * next page. The fields page and total and the flags refreshing and loadingMore carry paging state
 * between a request and its reply.
 */
package com.selrilin.moyou.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.ForumListAdapter;
import com.selrilin.moyou.ui.widget.MRefreshLayout;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页-吧列表。
 * 
 */
public class MainFragment extends BaseFragment {
	MRefreshLayout refreshLayout;
	private ListView listView;
	private ForumListAdapter adapter;
	List<ForumEntity> forums;
	boolean loadingMore = false;
	/**
	 * While true, requests send lastid 0 and the next non-empty reply replaces the list.
	 */
	boolean refreshing = false;
	int page = 1;
	private int total = 0;
	private TextView titleView;
	Handler handler = new MainHandler(this);
	private ResponseCallback<String> requestCallback = new MainResponse(this);
	private AdapterView.OnItemClickListener itemClickListener = new MainItemClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new MainScrollListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			@android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (MRefreshLayout) view
				.findViewById(R.id.refreshlayout);
		listView = (ListView) view.findViewById(R.id.listview);
		titleView = (TextView) view.findViewById(R.id.common_title_tv);
		titleView.setText(R.string.fragment_home_title);
		resetState();
		refreshLayout.setOnRefreshListener(new MainRefreshListener(this));
		listView.setOnScrollListener(scrollListener);
		forums = new ArrayList<ForumEntity>();
		adapter = new ForumListAdapter(getActivity(), forums);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new MainLayoutListener(this));

	}

	/**
	 * Returns paging to the first page; runs before any listener is attached.
	 */
	private void resetState() {
		refreshing = false;
		page = 1;
		total = 0;
		loadingMore = false;
	}

	final void loadBarList() {
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			showMessageRes(R.string.network_error);
			// A failed page step is undone so the same page is asked for again.
			if (loadingMore) {
				page--;
			}
			loadingMore = false;
		} else {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("page", String.valueOf(page));
			// Appending sends the last held forum's id; a refresh or empty list sends 0.
			if (forums.size() > 0 && !refreshing) {
				param.put("lastid", forums.get(forums.size() - 1).getId() + "");
			} else {
				param.put("lastid", "0");
			}

			HttpClient.request("getBarList", param, requestCallback);
		}
	}

	@Override
	public void refreshData() {
		super.refreshData();
		listView.setSelection(0);
	}

	final void onBarListLoaded(String json) {
		try {
			JSONObject jobject = new JSONObject(json);
			// Total is taken from every reply, even one with no items.
			total = jobject.optInt("total");
			if (jobject.has("list")) {
				String items = jobject.optString("list");
				Gson gson = new Gson();
				List<ForumEntity> list = gson.fromJson(items,
						new ForumListToken(this).getType());
				// An empty reply keeps the old items and leaves refreshing set, showing the
				// no-more message instead.
				if (list != null && list.size() > 0) {
					if (refreshing) {
						forums.clear();
					}
					refreshing = false;
					forums.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					showMessage("无更多");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadMore() {
		// Continues while page * 10 is below total: with total 15, page 1 moves to 2, then 20 is
		// not below 15 and paging stops.
		if (!loadingMore
				&& (page * 10) < total) {
			loadingMore = true;
			page++;
			refreshing = false;
			loadBarList();
		}
	}
}
