/*
 * Shows a paged list of forum topics, with pinned topics as header views above it. The base
 * fragment drives paging through the ForumListHost methods. A reload response goes to refreshList,
 * which also updates totalCount and, for type 0, the pinned topList. Later pages go to appendList.
 * Tapping a row or a header opens TopicDetailActivity through openDetail with request code 9, and
 * result code 7 removes the opened topic from whichever list it came from.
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
import com.selrilin.moyou.entity.InvitationEntity;
import com.selrilin.moyou.ui.TopicDetailActivity;
import com.selrilin.moyou.ui.adapters.InvitationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForumFragment extends ForumBaseFragment implements ForumListHost {
	
	/**
	 * The adapter's own list instance; it is cleared and refilled, never replaced.
	 */
	protected List<InvitationEntity> invitationList;
	/**
	 * Null until the first reload of type 0 parses "toplist".
	 */
	protected List<InvitationEntity> topList;

	protected InvitationAdapter adapter;
	
	public static ForumFragment newInstance(int position, ForumEntity forum) {
		ForumFragment fragment = new ForumFragment();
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
		invitationList = new ArrayList<>();
		adapter = new InvitationAdapter(getActivity(),invitationList);
		listView.setAdapter(adapter);
	}

	@Override
	public String getListApi() {
		return "getBarTopicList";
	}

	@Override
	public String getLastReplyApi(){
		return "getBarTopicListByLastreply";
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void openTopItem(int position) {
		// The tapped header is found by topPosition; the position argument is not used.
		InvitationEntity entity = topList.get(topPosition);
		openDetail(entity, true);
	}

	@Override
	public void openItem(int position) {
		InvitationEntity entity = invitationList.get(position);
		openDetail(entity,false);
	}

	@Override
	public String getIdAt(int position) {
		return invitationList.get(position).getId();
	}

	@Override
	public boolean hasTopList() {
		return topList !=null;
	}

	@Override
	public int getCount() {
		return invitationList.size();
	}


	private void openDetail(InvitationEntity entity,boolean top) {
		Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
		Bundle bundle = new Bundle();
		// The whole entity goes into the bundle as a Serializable, not only its id.
		bundle.putSerializable("InvitationEntity", entity);
		// The admin flag and the pinned flag travel with the entity to the detail screen.
		bundle.putBoolean("admin", forum.isAdmin(getActivity()));
		bundle.putBoolean("top",top);
		intent.putExtra("data", bundle);
		startActivityForResult(intent, 9);
	}

	@Override
	public String getLastId() {
		// Precondition: invitationList must not be empty, otherwise get(-1) throws.
		return invitationList.get(invitationList.size() - 1).getId();
	}

	@Override
	public void appendList(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);

			// Only a reload clears the list; later pages are added after the existing rows.
			if (reloading) {
				invitationList.clear();
			}

			String listString = responseObj.optString("list");
			Gson gson = new Gson();
			List<InvitationEntity> list = gson.fromJson(listString, new ForumMoreTypeToken(this).getType());
			if (list != null && list.size() > 0) {
				invitationList.addAll(list);
			}
			// Inside the try, so when parsing fails no redraw happens here.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (reloading) {
			adjustScroll();
		}
		// Reset even after a failed parse, so the next response is not taken as a reload.
		reloading = false;
	}

	@Override
	public void refreshList(String jsonString) {
		try {
			JSONObject responseObj = new JSONObject(jsonString);

			if (reloading) {
				invitationList.clear();
			}

			String listString = responseObj.optString("list");
			Gson gson = new Gson();
			List<InvitationEntity> list = gson.fromJson(listString, new ForumRefreshTypeToken(this).getType());
			if (list != null && list.size() > 0) {
				invitationList.addAll(list);
				// The total is updated only when rows arrive.
				totalCount = responseObj.optInt("total");
			}
			adapter.notifyDataSetChanged();

			// Pinned topics are reloaded only on a refresh of the "all" list (type 0).
			if (reloading && type == 0) {
				topList = gson.fromJson(responseObj.optString("toplist"), new ForumTopTypeToken(this).getType());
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
		// Existing headers are cleared first, so a rebuild does not duplicate them.
		clearTopViews();
		if (topList != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int index = 0;
			for (InvitationEntity t : topList) {
				View view = inflater.inflate(R.layout.forum_header_top, null);
				TextView title = (TextView) view.findViewById(R.id.forum_header_top_title);
				title.setText(t.getTitle());
				// Each header is tagged with its index in topList, so the second header carries 1.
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
			// Removal from the pinned list happens only in the "all" list with a valid index and a
			// non-empty list; otherwise the list row at itemPosition is removed.
			if (top && type == 0 && topPosition >= 0 && topList.size() > 0) {
				topList.remove(topPosition);
				showTopHeaders();
			} else  if (itemPosition != -1 && itemPosition < invitationList.size()) {
				// Guarded above, so -1 or a stale index past the end leaves the list unchanged.
				invitationList.remove(itemPosition);
				adapter.notifyDataSetChanged();
				adjustScroll();
			}
		}
	}
}
