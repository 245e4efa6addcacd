/*
 * Shows a paged list of ride topics, with pinned rides drawn as headers above it. The base
 * fragment asks for API names and the last id through ForumListHost. It passes a reload response
 * to refreshList and later pages to appendList, and both fill rideList for RideForumAdapter. A tap
 * opens RideDetailActivity with request code 9. Result code 7 then removes the opened ride, either
 * from topList followed by a header rebuild, or from rideList.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.ForumListHost;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.entity.RideForumEntity;
import com.selrilin.moyou.ui.RideDetailActivity;
import com.selrilin.moyou.ui.adapters.RideForumAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
* 约骑列表
*
* */
public class RideListFragment extends ForumBaseFragment implements ForumListHost{
	/**
	 * Shared with the adapter from initAdapter; it is cleared and refilled in place.
	 */
	protected List<RideForumEntity> rideList;
	/**
	 * Stays null until a type-0 reload parses "toplist".
	 */
	protected List<RideForumEntity> topList;

	protected RideForumAdapter adapter;

	public static RideListFragment newInstance(int position, ForumEntity forum) {
		RideListFragment fragment = new RideListFragment();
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
		rideList = new ArrayList<>();
		adapter = new RideForumAdapter(getActivity(),rideList);
		listView.setAdapter(adapter);
	}

	@Override
	public String getListApi() {
		return "getTopicsrunList";
	}

	@Override
	public String getLastReplyApi() {
		return "getHotTopicListByLastreply";
	}

	@Override
	public String getLastId() {
		// Precondition: rideList must not be empty, otherwise get(-1) throws.
		return ""+rideList.get(rideList.size()-1).getId();
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void openTopItem(int position) {
		// Looks up the pinned ride by topPosition and ignores position.
		RideForumEntity entity = topList.get(topPosition);
		openDetail(entity, true);
	}

	@Override
	public void openItem(int position) {
		RideForumEntity entity = rideList.get(position);
		openDetail(entity,false);
	}

	@Override
	public String getIdAt(int position) {
		return ""+rideList.get(position).getId();
	}

	@Override
	public boolean hasTopList() {
		return topList !=null;
	}

	@Override
	public int getCount() {
		return rideList.size();
	}


	private void openDetail(RideForumEntity entity,boolean top) {
		Intent intent = new Intent(getActivity(), RideDetailActivity.class);
		Bundle bundle = new Bundle();
		// Only the id is sent, as text, so id 42 becomes "42".
		bundle.putString("id", "" + entity.getId());
		bundle.putBoolean("admin", forum.isAdmin(getActivity())); //是否是管理员
		bundle.putBoolean("top",top);
		intent.putExtra("data", bundle);
		startActivityForResult(intent, 9);
	}

	@Override
	public void appendList(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);

			// Only a reload clears the list; a later page extends it.
			if (reloading) {
				rideList.clear();
			}

			String listString = responseObj.optString("list");
			Gson gson = new Gson();
			List<RideForumEntity> list = gson.fromJson(listString, new RideMoreTypeToken(this).getType());
			if (list != null && list.size() > 0) {
				rideList.addAll(list);
			}
			// Inside the try, so a parse failure skips this redraw.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (reloading) {
			adjustScroll();
		}
		// Cleared outside the try, so the reload state ends even when parsing throws.
		reloading = false;
	}

	@Override
	public void refreshList(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);

			if (reloading) {
				rideList.clear();
			}

			String listString = responseObj.optString("list");
			Gson gson = new Gson();
			List<RideForumEntity> list = gson.fromJson(listString, new RideRefreshTypeToken(this).getType());
			if (list != null && list.size() > 0) {
				rideList.addAll(list);
				// The total is updated only for non-empty pages.
				totalCount = responseObj.optInt("total");
			}
			adapter.notifyDataSetChanged();

			// The pinned list is reparsed only on a refresh of the "all" list (type 0).
			if (reloading && type == 0) {
				topList = gson.fromJson(responseObj.optString("toplist"), new RideTopTypeToken(this).getType());
				showTopHeaders();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (reloading) {
			adjustScroll();
		}
		reloading = false;
	}

	private void showTopHeaders() {
		// Removes the old headers first, so calling this again after a removal does not duplicate
		// them.
		clearTopViews();
		if (topList != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int index = 0;
			for (RideForumEntity t : topList) {
				View view = inflater.inflate(R.layout.forum_header_top, null);
				TextView title = (TextView) view.findViewById(R.id.forum_header_top_title);
				title.setText(t.getTitle());
				// The tag is the ride's index in topList, starting at 0.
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
			// Pinned rows are only removed from the "all" list; in every other case the list row at
			// itemPosition is removed.
			if (top && type == 0 && topPosition >= 0 && topList.size() > 0) {
				topList.remove(topPosition);
				showTopHeaders();
			} else  if (itemPosition != -1 && itemPosition < rideList.size()) {
				// Reached only when itemPosition is a valid index; -1 or an index past the end
				// changes nothing.
				rideList.remove(itemPosition);
				adapter.notifyDataSetChanged();
				adjustScroll();
			}
		}
	}

}
