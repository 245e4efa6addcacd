/*
 * Shows a paged list of ride entries, with pinned entries above it, and lets the user grab an
 * entry. The base fragment provides the list view, paging state and API names through the
 * ForumListHost methods. Responses come back into refreshList for a reload and appendList for
 * later pages, and both fill driveList, which DriverAdapter displays. Pinned entries are kept in
 * topList and drawn as tagged header views in topContainer. Detail screens open with request code
 * 9, and onActivityResult uses itemPosition or topPosition to remove or mark the opened entry.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.ForumListHost;
import com.selrilin.moyou.entity.DriveEntity;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.DriverDetailActivity;
import com.selrilin.moyou.ui.MotoApplication;
import com.selrilin.moyou.ui.adapters.DriverAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*
* 约骑列表
*
* */
public class DriverFragment extends ForumBaseFragment implements ForumListHost{
	/**
	 * The same list instance the adapter was built with in initAdapter; responses clear and refill
	 * it rather than replace it.
	 */
	protected List<DriveEntity> driveList;
	/**
	 * Null until a type-0 reload parses "toplist"; hasTopList reports whether that has happened.
	 */
	protected List<DriveEntity> topList;

	private static final int PAGE_LIMIT = 19;
	private static final int TOP_PAGE_LIMIT = 20;
	protected DriverAdapter adapter;
	/**
	 * Row chosen by the last grabOrder call, or -1 before any.
	 */
	int selectedIndex = -1;

	public static DriverFragment newInstance(int position, ForumEntity forum) {
		DriverFragment fragment = new DriverFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", position);
		bundle.putSerializable("data", forum);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public ForumListHost getListHost() {
		return this;
	}

	@Override
	public void initAdapter() {
		driveList = new ArrayList<>();
		adapter = new DriverAdapter(this,driveList);
		listView.setAdapter(adapter);
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void openTopItem(int position) {
		// The tapped header is looked up by topPosition, not by the position argument.
		DriveEntity entity = topList.get(topPosition);
		Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", "" + entity.getId());
		// The "top" extra tells the detail screen that the entry came from a pinned header.
		bundle.putBoolean("top", true);
		intent.putExtra("data", bundle);
		startActivityForResult(intent, 9);
	}

	@Override
	public void openItem(int position) {
		Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", "" + driveList.get(position).getId());
		intent.putExtra("data", bundle);
		// Started from the host activity, so the result goes to the activity's onActivityResult.
		// It reaches this fragment's onActivityResult only if the activity passes it on.
		activity.startActivityForResult(intent, 9);
	}

	@Override
	public String getIdAt(int position) {
		return "" + driveList.get(position).getId();
	}

	@Override
	public boolean hasTopList() {
		return topList != null;
	}


	@Override
	public int getCount() {
		return driveList.size();
	}

	@Override
	public String getListApi() {
		return "getRideList";
	}

	@Override
	public String getLastReplyApi() {
		return "getBarTopicListByLastreply";
	}

	@Override
	public String getLastId() {
		// Precondition: driveList must not be empty, otherwise get(-1) throws.
		return ""+driveList.get(driveList.size()-1).getId();
	}


	public void grabOrder(int position) {
		// A grab flag of 1 means the entry is already grabbed, so no request is sent.
		if (driveList.get(position).getIsgrab() == 1) {
			return;
		}
		selectedIndex = position;
		requestGrab(selectedIndex);
	}

	private void requestGrab(int selectedIndex) {
		if (!CommonUtils.isNetworkConnected(getActivity())) {
			showMessageRes(R.string.network_error);
			return;
		}

		HashMap<String, String> params = new HashMap<>();

		// Coordinates are sent only when the application has a location; otherwise the request
		// goes without lng and lat.
		if (MotoApplication.getInstance().getLocation() != null) {
			params.put("lng", "" + MotoApplication.getInstance().getLocation().longitude); //经度
			params.put("lat", "" + MotoApplication.getInstance().getLocation().latitude); //纬度
		}
		params.put("userid", PreferencesUtil.getString(getActivity(), "user_id"));
		params.put("tid", "" + driveList.get(selectedIndex).getId());
		// The answer is delivered to grabCallback, which is built with this fragment.
		HttpClient.request("gradOrder", params, grabCallback);
	}

	private ResponseCallback<String> grabCallback = new DriverHttpCallback(this);


	@Override
	public void appendList(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);

			// Only a reload clears the list; a later page is added after the rows already shown.
			if (reloading) {
				driveList.clear();
			}

			String listString = responseObj.optString("list");
			Gson gson = new Gson();
			List<DriveEntity> list = gson.fromJson(listString, new DriverMoreTypeToken(this).getType());
			if (list != null && list.size() > 0) {
				driveList.addAll(list);
			}
			// Unlike refreshList, this method leaves totalCount and topList as they were.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (reloading) {
			adjustScroll();
		}
		// Reset outside the try, so a failed parse still ends the reload state.
		reloading = false;
	}

	@Override
	public void refreshList(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);

			if (reloading) {
				driveList.clear();
			}

			String listString = responseObj.optString("list");
			Gson gson = new Gson();
			List<DriveEntity> list = gson.fromJson(listString, new DriverRefreshTypeToken(this).getType());
			if (list != null && list.size() > 0) {
				driveList.addAll(list);
				// An empty page keeps the previous total.
				totalCount = responseObj.optInt("total");
			}

			// The pinned list is parsed only on a refresh of the "all" list (type 0); later pages leave it
			// as it was.
			if (reloading && type == 0) {
				topList = gson.fromJson(responseObj.optString("toplist"), new DriverTopTypeToken(this).getType());
				showTopHeaders();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the list redraws even when parsing failed after the clear.
		adapter.notifyDataSetChanged();

		if (reloading) {
			adjustScroll();
		}
		reloading = false;
	}


	private void showTopHeaders() {
		// Old headers are removed first, so a rebuild after a removal does not stack duplicates.
		clearTopViews();
		if (topList != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int index = 0;
			for (DriveEntity t : topList) {
				View view = inflater.inflate(R.layout.forum_header_top, null);
				TextView title = (TextView) view.findViewById(R.id.forum_header_top_title);
				// Html.fromHtml renders any markup in the formatted date or the nickname.
				title.setText(Html.fromHtml(CommonUtils.formatDate(t.getDate()) + "兜风"
						+ " - " + t.getUser().getVipNickName()));
				// The tag is the entry's index in topList: the first header gets 0 and the third
				// gets 2. For this reason a removal rebuilds every header.
				view.setTag(index++);
				topContainer.addView(view);
				view.setOnClickListener(topClickListener);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result 7: the opened item was removed
		if (requestCode == 9 && resultCode == 7) {
			boolean top = false;
			if (data != null) {
				top = data.getBooleanExtra("top", false);
			}
			// A pinned item is removed only from the "all" list and when the list has entries;
			// otherwise the removal falls to the normal list.
			if (top && type == 0 && topPosition >= 0 && topList.size() > 0) {
				topList.remove(topPosition);
				showTopHeaders();
			} else if (itemPosition != -1 && itemPosition < driveList.size()) {
				// Guarded by the check above: -1, or an index past the end after a reload
				// shortened the list, removes nothing.
				driveList.remove(itemPosition);
				adapter.notifyDataSetChanged();
				adjustScroll();
			}
		}
		// result 9: the opened list item was grabbed
		if (requestCode == 9 && resultCode == 9) {
			boolean top = false;
			if (data != null) {
				top = data.getBooleanExtra("top", false);
			}
			// For a pinned entry nothing changes. Only a normal row gets its flag set to 1, and
			// after that grabOrder ignores the row.
			if (top && type == 0 && topPosition >= 0 && topList.size() > 0) {
			} else  if (itemPosition != -1 && itemPosition < driveList.size()) {
				driveList.get(itemPosition).setIsgrab(1);
				adapter.notifyDataSetChanged();
			}
		}
	}


	Handler handler = new DriverHandler(this);
}
