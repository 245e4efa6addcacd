/*
 * Lists one user's engine entries page by page and lets the viewer praise them. onCreate sets the
 * title, binds the adapter to the shared engines list and loads page 1. Later pages load when
 * loadMoreIfNeeded sees that more exist, guarded by the loading flag. Replies reach this activity
 * through callback and handler objects built with it, and parseEngines appends the parsed items.
 * Results for request code 9 remove or replace the selected row, and a replaced first entry is
 * returned to the caller on finish.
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

public class CarListActivity extends BaseActivity {
	private ListView listView;
	CarListAdapter adapter;
	
	List<EngineEntity> engines;
	private int total;
	private int page = 1;
	boolean loading = false;
	int selectedPosition = -1;
	private EngineEntity headEngine;
	String userId;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        
        setTitleVisibility(View.VISIBLE);
        showTitleLeft();
        userId = getIntent().getStringExtra("id");
        String nickName = getIntent().getStringExtra("nickName");
        // The viewer's own id shows the personal title and another user's nickname names theirs;
        // with neither, the title is left unset.
        if (userId != null && userId.equals(PreferencesUtil.getString(this, "user_id")))
        	setTitle("我的机车");
        else if (nickName != null)
        	setTitle(nickName + "的机车");
        
        listView = (ListView) findViewById(R.id.car_list);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
        engines = new ArrayList<EngineEntity>();
        adapter = new CarListAdapter(this, engines);
        listView.setAdapter(adapter);
        
		page = 1;
		loading = false;
        loadEngines();
    }
    
    @Override
    public void leftClick(View view) {
        finish();
    }
    
	private AdapterView.OnItemClickListener itemClickListener = new CarListItemClickListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new CarListScrollListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 removes the selected row and 8 replaces it with the returned entity; both
		// rely on selectedPosition having been set before the request started.
		if (requestCode == 9 && resultCode == 7) {
			engines.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		} else if (requestCode == 9 && resultCode == 8 && data != null) {
			EngineEntity engine = (EngineEntity) data.getSerializableExtra("data");
			if (engine != null) {
				// Row 0 is also kept in headEngine so that finish can hand it back.
				if (selectedPosition == 0) {
					headEngine = engine;
				}
				engines.set(selectedPosition, engine);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	void loadMoreIfNeeded() {
		// Pages hold ten entries: with total 25, page 2 moves on to page 3 since 20 < 25, and page
		// 3 stops since 30 is not below 25. loading is set before the call so that repeated scroll
		// events do not start another page.
		if (!loading && (page * 10) < total) {
			loading = true;
			page++;
			loadEngines();
		}
	}
    
    private ResponseCallback<String> listCallback = new CarListCallback(this);
	
	private void loadEngines() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			// On a network failure the page increment is undone, so the next attempt asks for the
			// same page again.
			if (loading)
				page--;
			loading = false;
		} else {
	    	showLoading();
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("id", userId);
	        params.put("uid", PreferencesUtil.getString(this, "user_id"));
	        params.put("page", String.valueOf(page));
	        // lastid sends the id of the last loaded entry along with the page number.
	        if (engines != null && engines.size() > 0)
	        	params.put("lastid", engines.get(engines.size() - 1).getId());
	        HttpClient.post("getUserEngine", params, listCallback);
		}
	}
	
	void parseEngines(String result) {
        try {
			JSONObject json = new JSONObject(result);
			// A missing total reads as 0, which stops further paging.
			total = json.optInt("total");

	        Gson gson = new Gson();
	        List<EngineEntity> items = gson.fromJson(json.optString("list"), new EngineListType(this).getType());
			if (items != null) {
				// New items are appended after earlier pages; a parse failure leaves the list
				// unchanged.
				engines.addAll(items);
	        	adapter.notifyDataSetChanged();
	        }
		} catch (Exception ex) {
		}
	}
	
    Handler handler = new CarListHandler(this);
    
	public void praise(int position) {
		if (position == -1)
			return;
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			// The callback carries the row, so each reply updates its own row.
	    	showLoading();
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("id", PreferencesUtil.getString(this, "user_id"));
	        params.put("eid", engines.get(position).getId());
	        HttpClient.post("praise", params, new PraiseCallback(this, position));
		}
	}
    
    @Override
    public void finish() {
    	if (headEngine != null) {
			Intent intent = new Intent();
			intent.putExtra("data", headEngine);
			setResult(RESULT_CANCELED, intent);
    	}
    	super.finish();
    }
}
