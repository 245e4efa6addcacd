/*
 * Lists the signed-in user's vehicles in pages that are loaded from the "getUserEngine" endpoint.
 * requestData posts the current page and the id of the last loaded item, and the response comes
 * back through parseResponse, which appends items and reads the server's total. Scrolling calls
 * loadNextPage, which uses the loading flag to keep to one request at a time. The page counter,
 * total and engines list are shared by these steps, so they must stay in step. An empty first page
 * asks the user to add vehicle details.
 */
package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.EngineEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.CarListAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CarCheckActivity extends BaseActivity {

	/**
	 * 1-based page number sent to the server. It is advanced before a request and rolled back if
	 * that request cannot be sent.
	 */
	private int page = 1;
	/**
	 * Item count reported by the server. It stays 0 until the first response, so no next page is
	 * requested before then.
	 */
	private int total;
	private String userId;
	private CarListAdapter adapter;
	/**
	 * Set while a next-page request is pending, so repeated scroll events don't request the same
	 * page twice.
	 */
	boolean loading = false;
	List<EngineEntity> engines;
	private ListView listView;
	
	private AdapterView.OnItemClickListener itemClickListener = new CarCheckItemClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new CarCheckScrollListener(this);
	private ResponseCallback<String> responseCallback = new CarCheckCallback(this);
	
	Handler handler = new CarCheckHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_list);
		showTitleLeft();
		setTitleVisibility(View.VISIBLE);
		userId = PreferencesUtil.getString(this, "user_id");
		setTitle("我的机车");
		listView = (ListView) findViewById(R.id.car_list);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
		engines = new ArrayList<EngineEntity>();
		adapter = new CarListAdapter(this, engines);
		adapter.setMyCars(true);
		listView.setAdapter(adapter);
		page = 1;
		loading = false;
		requestData();
	}
	
	@Override
	public void leftClick(View v) {
		finish();
	}
	
	/**
	 * 加载下一页数据
	 */
	void loadNextPage() {
		if (loading) {
			return;
		}
		// Pages are taken to hold 10 items. With total 25 and page 2, 20 < 25, so page 3 is
		// fetched. With total 20, it stops.
		if (page * 10 < total) {
			loading = true;
			page++;
			requestData();
		}
	}
	
	/**
	 * 网络请求获取数据
	 */
	private void requestData() {
		if (CommonUtils.isNetworkAvailable(this)) {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userId);
			params.put("uid", PreferencesUtil.getString(this, "user_id"));
			params.put("page", String.valueOf(page));
			// The id of the last loaded entity goes with the request, so the server can continue
			// from it. It is left out on the first load.
			if (engines != null && engines.size() > 0) {
				params.put("lastid", engines.get(engines.size() - 1).getId());
			}
			HttpClient.post("getUserEngine", params, responseCallback);
		} else {
			showToast(R.string.network_error);
			// Offline case: undo the page++ from loadNextPage so the same page is tried again
			// later.
			if (loading) {
				page--;
			}
			loading = false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back cancelled from request 12 re-sends the current page. The results are
		// appended to the existing list.
		if (requestCode == 12 && resultCode == RESULT_CANCELED) {
			requestData();
		}
	}
	
	void parseResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// optInt gives 0 when "total" is missing, which stops further paging.
			total = json.optInt("total");
			String returnJson = json.optString("list");
			Gson gson = new Gson();
			List<EngineEntity> items = gson.fromJson(returnJson,
					new EngineListType(this).getType());
			if (items != null) {
				engines.addAll(items);
				adapter.notifyDataSetChanged();
			}
			// An empty result shows the prompt only on the first page. Empty later pages pass
			// silently.
			if (items == null || items.size() == 0) {
				if (page == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("友情提示")
							.setMessage("您还未填写机车信息,快快来编辑吧!")
							.setPositiveButton("确定", new DialogOkListener(this))
							.setNegativeButton("取消", null);
					builder.create().show();
				}
			}
		} catch (Exception e) {
			// Any parse or mapping failure ends in this one toast, and nothing already in the list
			// changes.
			showToast("获取失败");
		}
	}
}
