/*
 * Shows a group's members as a paged list, with the first member's details bound into a header row
 * above it. onCreate wires up the list, the header, the click and scroll listeners, and an adapter
 * over the shared members list. It then registers a location observer with the application but
 * issues no member request itself. requestMembers posts the group id, coordinates, page and last
 * loaded id; parseMembers appends the reply and refreshes the adapter; and loadNextPage advances
 * the page while the loading flag is clear. removeMember asks the server to take one member out of
 * the group.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.MemberListAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberListActivity extends BaseActivity {

	private ListView listView;

	/**
	 * Backing list shared with the adapter; parseMembers only appends to it, and the adapter shows
	 * new rows after notifyDataSetChanged.
	 */
	List<ContactsEntity> members;

	private View headerView;
	private ImageView iconView;
	private TextView nameText;
	private TextView timeText;
	private TextView distanceText;
	private TextView ageText;
	private TextView carText;
	private TextView rejectText;

	/**
	 * Sent with every member request; as fields they start at 0.0 until something assigns them.
	 */
	double latitude, longitude;
    private String groupId;
    /**
     * One-based page number sent to the server; loadNextPage increments it before requesting.
     */
    private int page = 1;
    /**
     * Member count from the last parsed reply; while it is 0, loadNextPage never requests.
     */
    private int total = 0;
    /**
     * Prevents overlapping page requests: loadNextPage sets it, and requestMembers clears it when
     * there is no network.
     */
    boolean loading = false;
    MemberListAdapter adapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list);
        setTitleVisibility(View.VISIBLE);
        showTitleLeft();
        setTitle("群成员");

		groupId = getIntent().getStringExtra("groupId");
        listView = (ListView) findViewById(R.id.member_list);

		members = new ArrayList<>();
		adapter = new MemberListAdapter(this, members);
        loading = false;
        headerView = LayoutInflater.from(this).inflate(R.layout.member_header, null);
        // The header is added before setAdapter, which older ListView versions require; it then
        // occupies list position 0.
        listView.addHeaderView(headerView);

		iconView = (ImageView) headerView.findViewById(R.id.member_item_icon);
		nameText = (TextView) headerView.findViewById(R.id.member_item_name);
		distanceText = (TextView) headerView.findViewById(R.id.member_item_distance);
		timeText = (TextView) headerView.findViewById(R.id.member_item_time);
		ageText = (TextView) headerView.findViewById(R.id.member_item_age);
		carText = (TextView) headerView.findViewById(R.id.member_item_car);
		rejectText = (TextView) headerView.findViewById(R.id.member_item_reject);

		headerView.findViewById(R.id.member_list_item).setOnClickListener(headerClickListener);
		// The header row never shows the remove control.
		rejectText.setVisibility(View.GONE);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);

		listView.setAdapter(adapter);

		MotoApplication.getInstance().addLogicObserver(new MemberListLocationListener(this));
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	private View.OnClickListener headerClickListener = new MemberListFirstItemClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new MemberListItemClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new MemberListScrollListener(this);

	/**
	 * Fetches more only when idle and the loaded pages, at 10 members each, fall short of total.
	 * With total 25, page 2 gives 20 < 25, so page 3 is requested; then 30 < 25 fails and loading
	 * stops.
	 */
	final void loadNextPage() {
		if (!loading && page * 10 < total) {
			loading = true;
			page++;
			requestMembers();
		}
	}

	final void requestMembers() {
		// Without a network the loading flag is released so a later scroll can try again.
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			loading = false;
		} else {
			showLoading();
			HashMap<String, String> params = new HashMap<>();
			params.put("id", groupId);
			params.put("lng", String.valueOf(longitude));
			params.put("lat", String.valueOf(latitude));
			params.put("page", String.valueOf(page));
			// lastid is the id of the last loaded member, or 0 on a first request when the list is
			// empty.
			if (members.size() > 0) {
				params.put("lastid", members.get(members.size() - 1).getId());
			} else {
			    params.put("lastid", "0");
            }
			HttpClient.request("egNumber", params, membersCallback);
		}
	}

    private ResponseCallback<String> membersCallback = new MemberListCallback(this);

    Handler handler = new MemberListHandler(this);

	/**
	 * Reads total and the list string from the reply. Gson parses the list with the type from
	 * MemberListTypeToken, and a null result skips the append, though the adapter is still
	 * notified. A JSONException is only printed, leaving members, total and the adapter unchanged.
	 */
	void parseMembers(String jsonStr) {
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			total = json.optInt("total");
			List<ContactsEntity> loaded = new Gson().fromJson(json.optString("list"), new MemberListTypeToken(this).getType());
			if (loaded != null) {
				members.addAll(loaded);
				bindFirstMember();
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void bindFirstMember() {
		// Binds the header only while the name text is empty, so it is filled once from
		// members.get(0) and later pages leave it alone.
		if (members.size() != 0 && TextUtils.isEmpty(nameText.getText())) {
			ContactsEntity c = members.get(0);
			// The age badge style follows the sex field; any value other than the one compared
			// here gets the boy styling.
			if (c.getSex().equals("女")) {
            	ageText.setBackgroundResource(R.drawable.girl_bg);
            	ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl_icon, 0, 0, 0);
            	ageText.setTextColor(getResources().getColor(R.color.girl_text_color));
            } else {
            	ageText.setBackgroundResource(R.drawable.boy_bg);
            	ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
            	ageText.setTextColor(getResources().getColor(R.color.boy_text_color));
            }
            ImageLoaderUtil.getInstance().displayRoundedImage(iconView, c.getHeadImg(), R.drawable.account_default, 20);
            ageText.setText(c.getAge());
            nameText.setText(c.getNickName());
            distanceText.setText(c.getDistance());
            timeText.setText(CommonUtils.formatTimeAgoFromString(c.getOptime()));
            carText.setText(c.getModels());
            // When the first member's id matches the stored user_id, the adapter is switched into
            // select mode.
            if (c.getId().equals(PreferencesUtil.getString(this, "user_id"))) {
                adapter.setSelectMode(true);
            }
		}
	}

    /**
     * Position passed to the latest removeMember call; -1 until then.
     */
    int selectedPosition = -1;

    public void removeMember(int position) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToastRes(R.string.network_error);
        } else {
            selectedPosition = position;
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            params.put("id", groupId);
            // The uid is read from the member one past the given position, so position 0 sends
            // members.get(1).
            params.put("uid", members.get(selectedPosition + 1).getId());
            params.put("type", "2");
            HttpClient.request("approveEGNumber", params, removeCallback);
        }
    }

    private ResponseCallback<String> removeCallback = new MemberListRemoveCallback(this);
}
