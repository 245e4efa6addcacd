/*
 * Shows one user's topics as a paged list of ten per page. onCreate binds an empty list to the
 * adapter and loads page 1. loadTopics sends the user id, the page number and the id of the last
 * loaded entry. parseTopics appends each returned page and stores the reported total. loadMore
 * moves to the next page only while no request is flagged as loading and entries remain. The list,
 * the loading flag, the selected position and the handler are package-visible, so the listener,
 * callback and handler objects built with this activity can reach them.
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
import com.selrilin.moyou.entity.InvitationEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.MyInvitationAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyInvitationActivity extends BaseActivity {
	private ListView listView;
	private MyInvitationAdapter adapter;
	/**
	 * The same list instance is handed to the adapter in onCreate, so it is changed in place and
	 * each change is followed by notifyDataSetChanged.
	 */
	List<InvitationEntity> invitations;
	private int page = 1;
	private int total;
	boolean loading = false;
	private String userId;
	int selectedPosition = -1;
	private AdapterView.OnItemClickListener itemClickListener = new InvitationItemClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new InvitationScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invitation);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		userId = getIntent().getStringExtra("id");
		String nickName = getIntent().getStringExtra("nickName");
		setTitle("帖子列表");
		// The viewer's own id, stored under user_id, gives the 我的帖子 title. Otherwise the nickname
		// is used, and with neither the generic title stays.
		if (userId != null && userId.equals(PreferencesUtil.getString(this, "user_id")))
			setTitle("我的帖子");
		else
			if (nickName != null)
				setTitle(nickName + "的帖子");

		listView = (ListView) findViewById(R.id.my_invitation_list);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
		invitations = new ArrayList<InvitationEntity>();
		adapter = new MyInvitationAdapter(this, invitations);
		listView.setAdapter(adapter);
		page = 1;
		loading = false;
		loadTopics();
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Removes the entry at selectedPosition. That field starts at -1, so it must hold a valid
		// index by the time request 9 returns result 7, or remove throws.
		if (requestCode == 9 && resultCode == 7) {
			invitations.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}

	void loadMore() {
		// With total 25, page 1 gives 10 < 25 and loads page 2, and page 2 gives 20 < 25 and loads
		// page 3. Page 3 gives 30, so loading stops.
		if (!loading && page * 10 < total) {
			loading = true;
			page++;
			loadTopics();
		}
	}

	private void loadTopics() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			// Undoes the page increment made by loadMore, so a later loadMore asks for the same
			// page again. The first load is not flagged as loading and leaves page at 1.
			if (loading)
				page--;
			loading = false;
		}
		else {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userId);
			params.put("page", String.valueOf(page));
			if (invitations != null && invitations.size() > 0) {
				params.put("lastid", invitations.get(invitations.size() - 1).getId());
			}
			HttpClient.request("getUserTopics", params, topicsCallback);
		}
	}

	void parseTopics(String body) {
		try {
			JSONObject json = new JSONObject(body);
			// optInt yields 0 when total is missing, and then the check in loadMore blocks every
			// further page.
			total = json.optInt("total");
			Gson gson = new Gson();
			List<InvitationEntity> list = gson.fromJson(json.optString("list"), new InvitationListTypeToken(this).getType());
			if (list != null) {
				invitations.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
		catch (Exception e) {
			showToast("获取失败");
		}
	}

	private ResponseCallback<String> topicsCallback = new InvitationResponseCallback(this);

	Handler handler = new InvitationHandler(this);
}
