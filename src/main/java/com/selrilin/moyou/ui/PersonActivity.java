/*
 * Shows a user's profile: an age and sex badge, star sign, signature, area, car photos, shared
 * groups, forums and the latest topic. It offers actions to chat, add or delete the friend, report
 * the user, and open the car and topic lists. The profile comes either as JSON in the data extra,
 * posted to the handler as message 15, or from a getUserinfo request whose reply goes to a
 * separate callback object. initViews, bindUserInfo and parseUserInfo all read the user field, so
 * it must be set before they run. parseUserInfo writes into views that initViews looks up.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.EngineEntity;
import com.selrilin.moyou.entity.PicEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.ForumGroupAdapter;
import com.selrilin.moyou.ui.adapters.ImageListAdapter;
import com.selrilin.moyou.ui.adapters.PersonGroupAdapter;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.ui.widget.MeasureListView;
import com.selrilin.moyou.ui.widget.PersonMoreDialog;
import com.selrilin.moyou.ui.widget.ReportDialog;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ChatAccountUtil;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity implements View.OnClickListener {
	private ExpandGridView imagesGrid;
	private int imageWidth = 0;
	private TextView birthdayText;
	private TextView constellationText;
	private TextView carText;
	private TextView signText;
	private TextView motoText;
	private TextView cityText;
	private View motoLayout;
	private View forumLayout;
	private TextView invitationCount;
	private TextView groupCount;
	private TextView forumCount;
	/**
	 * Package-visible, like targetUserId, user and reportDialog, so the listener, dialog and
	 * callback objects created with this activity can reach them.
	 */
	MeasureListView groupList;
	MeasureListView forumList;
	private TextView lastInvitationText;
	private ImageView lastInvitationImage;
	private boolean isOwner = false;

	String targetUserId;
	ClipboardManager clipboard;
	UserEntity user;
	ReportDialog reportDialog;

	private View.OnLongClickListener longClickListener = new PersonLongClickListener(this);

	private AdapterView.OnItemClickListener groupItemClickListener = new GroupItemClickListener(this);

	private AdapterView.OnItemClickListener forumItemClickListener = new ForumItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		isOwner = getIntent().getBooleanExtra("belong", false);
		targetUserId = getIntent().getStringExtra("id");

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// This is the width of one of four photo cells after 50dp of padding. A 1080px screen at
		// density 3 gives (1080 - 150) / 4 = 232px.
		imageWidth = (int) ((dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm)) / 4);
		// The add button stays hidden until initViews finds that the user is not yet a friend.
		findViewById(R.id.person_detail_add).setVisibility(View.GONE);
		String userInfo = getIntent().getStringExtra("data");
		// An empty data extra counts as absent and falls back to a network load.
		if (userInfo != null && !userInfo.equals("")) {
			// The handler field is set by its initializer when the activity is constructed, so it
			// already exists here even though it is declared at the bottom.
			Message msg = handler.obtainMessage();
			msg.what = 15;
			msg.obj = userInfo;
			handler.sendMessage(msg);
		}
		else
			loadUserInfo();
	}

	/**
	 * Needs user to be set, since it reads getIsfriend to decide whether the add button shows.
	 */
	final void initViews() {
		groupList = (MeasureListView) findViewById(R.id.person_group);
		imagesGrid = (ExpandGridView) findViewById(R.id.person_detail_imgs);
		birthdayText = (TextView) findViewById(R.id.person_birthday);
		constellationText = (TextView) findViewById(R.id.person_constellation);
		carText = (TextView) findViewById(R.id.person_car);
		signText = (TextView) findViewById(R.id.person_sign);
		motoText = (TextView) findViewById(R.id.person_moto);
		cityText = (TextView) findViewById(R.id.person_city);
		motoLayout = findViewById(R.id.person_moto_rl);
		forumLayout = findViewById(R.id.person_forum_rl);
		forumLayout.setVisibility(View.GONE);
		invitationCount = (TextView) findViewById(R.id.invitation_count);
		groupCount = (TextView) findViewById(R.id.person_group_count);
		forumCount = (TextView) findViewById(R.id.person_forum_count);
		forumList = (MeasureListView) findViewById(R.id.person_forum);
		lastInvitationText = (TextView) findViewById(R.id.person_invitation_last_tv);
		lastInvitationImage = (ImageView) findViewById(R.id.person_invitation_last_img);

		findViewById(R.id.person_detail_chat).setOnClickListener(this);
		findViewById(R.id.person_detail_add).setOnClickListener(this);
		findViewById(R.id.person_invitation_ll).setOnClickListener(this);
		findViewById(R.id.person_car_rl).setOnClickListener(this);
		showTitleRightText();
		setTitleRightText("更多");
		if (user.getIsfriend() == 0)
			findViewById(R.id.person_detail_add).setVisibility(View.VISIBLE);
		groupList.setOnItemClickListener(groupItemClickListener);
		forumList.setOnItemClickListener(forumItemClickListener);
		motoLayout.setOnLongClickListener(longClickListener);

	}

	@Override
	public void leftClick(View v) {

		finish();

	}

	@Override
	public void rightTvClick(View v) {
		// The dialog is told whether the user is already a friend (isfriend 1), and it reports the
		// choice to PersonReportSelectListener's sibling PersonDialogCallback.
		new PersonMoreDialog(this).setFriend(user.getIsfriend() == 1).setCallback(new PersonDialogCallback(this)).show();
	}

	/**
	 * One ReportDialog is created lazily and reused, but its listener and text are set again on
	 * every call.
	 */
	final void showReportDialog() {
		if (reportDialog == null)
			reportDialog = new ReportDialog(this);
		reportDialog.setListener(new PersonReportSelectListener(this));
		reportDialog.setText("骚扰信息");
		reportDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until a profile has been loaded into user.
		if (user != null)
			switch (v.getId()) {
			case R.id.person_detail_chat:
				// Chat opens only for someone other than the logged-in user. The user id is
				// converted by ChatAccountUtil before it is passed as userId.
				if (user.getId() != null && !user.getId().equals(PreferencesUtil.getString(this, "user_id"))) {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("userId", ChatAccountUtil.fromUserId(user.getId()));
					intent.putExtra("nickName", user.getNickName());
					intent.putExtra("toHeadImg", user.getHeadImg());
					startActivity(intent);
				}
				break;
			case R.id.person_detail_add:
				openAddRequest();
				break;
			case R.id.person_car_rl: {
				Intent car = new Intent(this, CarListActivity.class);
				car.putExtra("id", user.getId());
				car.putExtra("nickName", user.getNickName());
				startActivity(car);
			}
				break;
			// MyInvitationActivity reads these same id and nickName extras to load and title its
			// list.
			case R.id.person_invitation_ll: {
				Intent inv = new Intent(this, MyInvitationActivity.class);
				inv.putExtra("id", user.getId());
				inv.putExtra("nickName", user.getNickName());
				startActivity(inv);
			}
				break;
			default:
				break;
			}
	}

	private void loadUserInfo() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		}
		else {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			// id names the profile to fetch and uid names the viewer. Without an id extra, only
			// uid is sent.
			if (targetUserId != null)
				params.put("id", targetUserId);
			params.put("uid", PreferencesUtil.getString(this, "user_id"));
			HttpClient.request("getUserinfo", params, userInfoCallback);
		}
	}

	final void bindUserInfo() {
		setTitle(user.getNickName());
		birthdayText.setText(user.getAge());
		constellationText.setText(user.getConstellation());
		// Only the exact values 男 and 女 change the badge icon and background. Any other value
		// keeps the layout defaults.
		if (user.getSex().equals("男")) {
			birthdayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
			birthdayText.setBackgroundResource(R.drawable.boy_bg);
		}
		else
			if (user.getSex().equals("女")) {
				birthdayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl_icon, 0, 0, 0);
				birthdayText.setBackgroundResource(R.drawable.girl_bg);
			}
		motoText.setText(user.getMotoid());
		signText.setText(user.getSignature());
		cityText.setText(user.getArea());
		invitationCount.setText(user.getTopicnum());
	}

	/**
	 * Parses four independent sections, each in its own try block. A malformed or missing topic,
	 * engine, eg or bar section therefore leaves the others intact.
	 */
	final void parseUserInfo(String result) {
		Gson gson = new Gson();
		try {
			JSONObject json = new JSONObject(result);
			// Only the first topic is shown: its title, plus its first picture when that url is
			// non-empty. No pictures, or an empty url, hides the image.
			if (json.has("topic")) {
				JSONArray jTopic = json.optJSONArray("topic");
				if (jTopic != null && jTopic.length() >= 1) {
					JSONObject topic = jTopic.optJSONObject(0);
					if (topic != null) {
						String title = topic.optString("title");
						topic.optString("contents");
						List<PicEntity> pic = gson.fromJson(topic.optString("pics"), new PicListTypeToken(this).getType());
						if (pic != null && pic.size() >= 1) {
							if (pic.get(0).getUrl().equals(""))
								lastInvitationImage.setVisibility(View.GONE);
							else
								ImageLoaderUtil.getInstance().displayRoundedImage(lastInvitationImage, pic.get(0).getUrl(), R.drawable.defualt, 5);
						}
						else
							lastInvitationImage.setVisibility(View.GONE);
						lastInvitationText.setText(title);
					}
				}
			}
		}
		catch (Exception e) {
		}
		imagesGrid.setVisibility(View.GONE);
		// The grid always starts with the head image, whose id is set to empty, followed by the
		// pictures of the first engine entry if there is one.
		List<PicEntity> pics = new ArrayList<PicEntity>();
		PicEntity headImg = new PicEntity();
		headImg.setUrl(user.getHeadImg());
		headImg.setId("");
		pics.add(headImg);
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("engine")) {
				// Only the first engine contributes its pictures and its models text to carText.
				List<EngineEntity> engines = gson.fromJson(json.optString("engine"), new PersonEngineListTypeToken(this).getType());

				if (engines != null && engines.size() > 0) {
					EngineEntity engine = engines.get(0);
					pics.addAll(engine.getPics());
					carText.setText(engine.getModels());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		imagesGrid.setVisibility(View.VISIBLE);
		// The adapter is built after the engine block, so the grid shows at least the head image
		// even if that block fails.
		ImageListAdapter imageAdapter = new ImageListAdapter(this, pics, imageWidth);
		imagesGrid.setAdapter(imageAdapter);
		try {
			JSONObject json = new JSONObject(result);
			// eg fills the group list and its count only when it is non-empty. Otherwise the list
			// gets no adapter and the count text is untouched.
			if (json.has("eg")) {
				List contacts = gson.fromJson(json.optString("eg"), new PersonContactsListTypeToken(this).getType());

				if (contacts != null && contacts.size() > 0) {
					PersonGroupAdapter contactsAdapter = new PersonGroupAdapter(this, contacts);
					groupList.setAdapter(contactsAdapter);
					groupCount.setText(contacts.size() + "");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject json = new JSONObject(result);
			// initViews hides forumLayout, and it is shown here only when bar holds at least one
			// forum.
			if (json.has("bar")) {
				List forums = gson.fromJson(json.optString("bar"), new ForumListTypeToken(this).getType());

				if (forums != null && forums.size() > 0) {
					forumLayout.setVisibility(View.VISIBLE);
					ForumGroupAdapter forumGroupAdapter = new ForumGroupAdapter(this, forums);
					forumList.setAdapter(forumGroupAdapter);
					forumCount.setText(forums.size() + "");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a contact request from the logged-in user (id) to the shown user (uid), marked as a
	 * person rather than a group.
	 */
	private void openAddRequest() {
		Intent addRequest = new Intent(this, AddRequestActivity.class);
		addRequest.putExtra("id", PreferencesUtil.getString(this, "user_id"));
		addRequest.putExtra("group", false);
		addRequest.putExtra("uid", user.getId());
		addRequest.putExtra("action", "joinContact");
		startActivity(addRequest);
	}

	final void deleteFriend() {
		if (!CommonUtils.isNetworkAvailable(this))
			showToastRes(R.string.network_error);
		else {
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params.put("uid", user.getId());
				params.put("id", PreferencesUtil.getString(this, "user_id"));
				// Sent to approveContact with type 2, and the reply goes to deleteFriendCallback.
				params.put("type", "2");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			HttpClient.request("approveContact", params, deleteFriendCallback);
		}
	}


	/**
	 * Reports the shown user with types 3. The chosen reason is sent as contents, except that 3 is
	 * sent as 5: type 1 gives 1 and type 3 gives 5.
	 */
	final void reportUser(int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", user.getId());
		params.put("userID", PreferencesUtil.getString(this, "user_id"));
		params.put("types", "3");
		params.put("contents", String.valueOf(type == 3 ? 5 : type));
		HttpClient.request("report", params, new PersonReportCallback(this));
	}

	private ResponseCallback<String> userInfoCallback = new PersonUserInfoCallback(this);

	private ResponseCallback<String> deleteFriendCallback = new DeleteFriendCallback(this);

	Handler handler = new PersonHandler(this);
}
