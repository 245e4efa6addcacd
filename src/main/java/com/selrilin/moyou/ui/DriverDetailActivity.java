/*
 * Shows one ride topic in a forum detail screen: its header card, a grab action, an optional
 * achievement, and a paged reply list, plus manager actions to delete, stick and highlight it. A
 * single getRideReplyList response feeds both the header and the list: replyListCallback posts it
 * to topicHandler and then replyListHandler, so parseTopicDetail fills drive before parseReplyList
 * reads it in setupStickButtons. Paging shares pageIndex, sending and replyTotal between
 * loadReplies, loadNextPage and the callback. Manager edits record selectedAction before the
 * editTopics request, and handleEditResponse uses it to update the tip labels and flags. finish
 * reports a grab or a delete back to the caller through result codes and a "top" extra.
 */
package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.AchieveEntity;
import com.selrilin.moyou.entity.DriveEntity;
import com.selrilin.moyou.entity.RodResultEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.ImageGridAdapter;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ChatAccountUtil;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DriverDetailActivity extends ForumDetailBaseActivity {

	private static final int REQUEST_PUBLISH = 19;
	private static final int REQUEST_REPLY = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The topic id comes from the "data" bundle extra under "id"; without it topicId stays "",
		// and submitReply then sends nothing.
		Bundle bundle = getIntent().getBundleExtra("data");
		if(bundle!= null) {
			topicId = bundle.getString("id");
		}
		// This first request loads both the topic header and the first page of replies, since one
		// response carries both.
		loadReplies();
	}

	@Override
	public void onReplyClick(int position) {
		// Reloads with the current pageIndex and the id of the last loaded reply as lastid.
		loadReplies();
	}

	@Override
	public int getHeaderLayoutId() {
		return com.selrilin.moyou.R.layout.driver_detail_head;
	}

	private ImageView avatarView;
	private ExpandGridView imageGridView;
	private TextView titleView;
	private TextView distanceView;
	private TextView timeView;
	private TextView replyCountView;
	private TextView contentView;
	private TextView cityView;
	private TextView publishTimeView;
	private TextView addressView;
	private TextView carTypeView;
	private TextView actionButton;
	private TextView ageView;
	private View grabUserLayout;
	private View achieveLayout;
	private ImageView grabUserIconView;
	private TextView grabUserChatButton;
	private TextView achieveTitleView;
	private TextView achieveDesView;
	private TextView achieveTimeView;
	private TextView achieveValueView;
	private TextView floorView;
	private View deleteButton;
	private View replyButton;
	private View stickButton;
	private View highlightButton;
	private TextView stickTipView;
	private TextView highlightTipView;

	@Override
	public void initHeaderViews(View header) {
		avatarView = (ImageView) header.findViewById(com.selrilin.moyou.R.id.driver_item_icon);
		imageGridView = (ExpandGridView) header.findViewById(com.selrilin.moyou.R.id.driver_item_image);
		titleView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_title);
		distanceView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_distance);
		timeView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_time);
		replyCountView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_reply_count);
		contentView = (TextView) header.findViewById(com.selrilin.moyou.R.id.my_driver_item_content);
		cityView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_city);
		publishTimeView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_ptime);
		addressView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_address);
		carTypeView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_type);
		actionButton = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_btn);
		ageView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_age);
		floorView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_item_head_floor);
		grabUserLayout = header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_rod_rl);
		achieveLayout = header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_achieve_rl);
		grabUserIconView = (ImageView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_rod_icon);
		grabUserChatButton = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_rod_chat);
		achieveTitleView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_achieve_title);
		achieveDesView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_achieve_des);
		achieveTimeView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_achieve_time);
		achieveValueView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_achieve_value);
		deleteButton = header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_delete);
		replyButton = header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_reply);
		stickButton = header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_stick);
		highlightButton = header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_highlight);
		stickTipView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_stick_tip);
		highlightTipView = (TextView) header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_highlight_tip);
		// The grab and achievement sections start hidden; parseTopicDetail and showGrabUser reveal
		// them only when the response carries that data.
		grabUserLayout.setVisibility(View.GONE);
		achieveLayout.setVisibility(View.GONE);
		floorView.setVisibility(View.VISIBLE);
		floorView.setText("楼主");

		bindListeners();

		// The grab user row is wired outside bindListeners; tapping it opens that user's profile
		// in onClick.
		header.findViewById(com.selrilin.moyou.R.id.driver_detail_head_rod_rl).setOnClickListener(this);
	}

	private void bindListeners() {
		grabUserChatButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		stickButton.setOnClickListener(this);
		highlightButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	/**
	 * Stays "" until onCreate reads the bundle; loadReplies sends it as "id" and submitReply as
	 * "tid".
	 */
	private String topicId = "";

	@Override
	public boolean canShare() {
		// Sharing is unavailable until parseTopicDetail has filled drive.
		if (drive == null) {
			return false;
		}
		// The title is the first 30 characters of the content; a 45-character text gives
		// characters 0 to 29, while a 12-character text is used whole.
		String title = drive.getContents().length() > 30 ? drive.getContents().substring(0, 30) : drive.getContents();
		// Uses the first picture URL, or "" when the topic has no pictures.
		String imagePath = drive.getPics() != null && drive.getPics().size()>0 ? drive.getPics().get(0).getUrl() : "";
		String url = "http://3g.forum-app.example/ride.php?id=" + drive.getId();
		String content = CommonUtils.formatDate(drive.getDate()) + "兜风";
		shareManager.setShareContent(imagePath, title, url, content);
		return true;
	}

	/**
	 * Loads one page of replies for the topic. Without a network, a page bump made by loadNextPage
	 * is undone, so the next scroll asks for the same page again.
	 */
	private void loadReplies() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			if(sending) {
				pageIndex--;
			}
			sending = false;
			showToast(com.selrilin.moyou.R.string.network_error);
			return;
		}
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", topicId);
		// Each page holds 10 replies, the same 10 that loadNextPage multiplies pageIndex by.
		params.put("count", "10");
		params.put("uid", PreferencesUtil.getString(this, "user_id"));
		params.put("page", String.valueOf(pageIndex));
		// lastid is the id of the last reply already loaded, or "0" when none are loaded yet.
		if (replies != null && replies.size() > 0) {
			params.put("lastid", replies.get(replies.size() - 1).getId());
		} else {
			params.put("lastid", "0");
		}
		HttpClient.post("getRideReplyList", params, replyListCallback);
	}

	@Override
	public void loadNextPage() {
		// More is asked for only while no request is in flight and the loaded pages do not yet
		// cover replyTotal; with replyTotal 25, pageIndex 1 and 2 pass (10 and 20 are below 25)
		// and pageIndex 3 stops (30 is not).
		if (!sending && (pageIndex * 10 < replyTotal)) {
			// sending is set before the request so scroll events arriving meanwhile do not bump
			// pageIndex again; the success callback or the no-network path clears it.
			sending = true;
			pageIndex++;
			loadReplies();
		}
	}

	/**
	 * Set from "ismanager" in the reply list; it drives the delete, stick and highlight controls
	 * and the adapter's reply actions.
	 */
	private boolean isManager = false;

	/**
	 * Mirrors the topic's stick state; stick edits flip it, and it is returned as "top" when the
	 * screen closes.
	 */
	private boolean isTop = false;

	/**
	 * The parsed topic; null until the first response is parsed, which canShare, editTopic and the
	 * click paths check before use.
	 */
	DriveEntity drive;

	/**
	 * The user who grabbed the ride, set from the topic response or from a successful grab.
	 */
	UserEntity grabUser;

	private ResponseCallback<String> replyListCallback = new ResponseCallback<String>() {

		@Override
		public void onSuccess(String response) {
			hideLoading();
			sending = false;
			// Both handlers get the same raw response; the topic message is queued first, so on
			// the shared looper drive is set before the reply list is parsed.
			topicHandler.obtainMessage(0, response).sendToTarget();
			replyListHandler.obtainMessage(0, response).sendToTarget();
		}
	};

	private void parseTopicDetail(String response) {
		try {
			JSONObject result = new JSONObject(response);
			String topic = result.optString("topic");
			drive = new Gson().fromJson(topic, DriveEntity.class);
			if (drive != null) {
				setTitle(drive.getBarname());
			}
			// The delete button appears for the topic's own author; parseReplyList also shows it
			// for managers.
			if (drive.getUser() != null && drive.getUser().getId().equals(PreferencesUtil.getString(this, "user_id"))) {
				deleteButton.setVisibility(View.VISIBLE);
			}
			showTopic();
			// "grab" is read only when it is a JSON object and the topic is marked grabbed;
			// otherwise the grab section stays hidden.
			String grab = result.optJSONObject("grab") == null ? null : result.optString("grab");
			if (grab != null && drive.getIsgrab() == 1) {
				grabUser = new Gson().fromJson(grab, UserEntity.class);
				showGrabUser();
			}
			String achieve = result.optJSONObject("achieves") == null ? null : result.optString("achieves");
			if (achieve != null) {
				AchieveEntity achieveEntity = new Gson().fromJson(achieve, AchieveEntity.class);
				// An achievement whose id is 0 or less counts as none and keeps its section
				// hidden.
				if(achieveEntity != null && achieveEntity.getId() > 0) {
					achieveLayout.setVisibility(View.VISIBLE);
					achieveDesView.setText(achieveEntity.getIntro());
					achieveTimeView.setText("获得时间: " + CommonUtils.formatDate(achieveEntity.getAchievetime()));
					achieveTitleView.setText(achieveEntity.getName());
					achieveValueView.setText("+" + achieveEntity.getAchievevalue());
				}
			}
		} catch (Exception e) {
			//do nothing
		}
	}

	private void parseReplyList(String response) {
		try {
			JSONObject result = new JSONObject(response);
			String list = result.optString("list");
			// Only a literal "1" grants manager controls; the stick state is read from this
			// response's own "topic" object.
			if (result.optString("ismanager").equals("1")) {
				isManager = true;
				deleteButton.setVisibility(View.VISIBLE);
				JSONObject topic = result.optJSONObject("topic");
				if (topic.optString("istop").equals("1")) {
					isTop = true;
				}
				setupStickButtons();
			}
			List<RodResultEntity> replyList = new Gson().fromJson(list, new TypeToken<List<RodResultEntity>>() {
			}.getType());
			// Reply actions follow isManager, which stays false unless this or an earlier response
			// granted it.
			replyAdapter.setShowActions(isManager);
			if (replyList != null && replyList.size() > 0) {
				// The total reply count is kept in replyTotal, and loadNextPage compares
				// pages against it.
				replyTotal = result.optInt("total");
				replyAdapter.addData(replyList);
			}
			// The adapter is refreshed even for an empty page so the setShowActions change is
			// applied.
			replyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each label names the action a tap would perform: a highlighted topic offers cancel,
	 * otherwise highlight, and the stick label follows isTop the same way.
	 */
	private void setupStickButtons() {
		stickButton.setVisibility(View.VISIBLE);
		highlightButton.setVisibility(View.VISIBLE);
		if (drive.getIsessence() == 1) {
			highlightTipView.setText("取消加精");
		} else {
			highlightTipView.setText("加精");
		}
		if (isTop) {
			stickTipView.setText("取消置顶");
		} else {
			stickTipView.setText("置顶");
		}
	}

	private void showTopic() {
		if (drive != null) {
			if (drive.getUser() != null) {
				titleView.setText(Html.fromHtml(drive.getUser().getVipNickName()));
				ImageLoaderUtil.getInstance().displayRoundedImage(avatarView, drive.getUser().getHeadImg(), com.selrilin.moyou.R.drawable.account_default, 10);
			}
			cityView.setText("城市: " + drive.getCity());
			addressView.setText("地点: " + drive.getAddr());
			carTypeView.setText("车型: " + drive.getCarType());
			publishTimeView.setText("时间: " + CommonUtils.formatDateTime(drive.getDate()));
			// pubtime feeds the relative time text, while date fills the absolute publish time
			// above.
			timeView.setText(CommonUtils.formatTimeAgoFromString(drive.getPubtime() + ""));
			contentView.setText(drive.getContents());
			distanceView.setText(CommonUtils.getDistanceText(drive.getLat(), drive.getLng()));
			imageGridView.setAdapter(new ImageGridAdapter(this, drive.getPics(), itemWidth));
			if(drive.getUser() != null) {
				ageView.setText(drive.getUser().getAge());
				// The age badge is shown and styled only for these two sex values; any other value
				// leaves its visibility as the layout set it.
				if (drive.getUser().getSex().equals("女")) {
					ageView.setVisibility(View.VISIBLE);
					ageView.setBackgroundResource(com.selrilin.moyou.R.drawable.girl_bg);
					ageView.setCompoundDrawablesWithIntrinsicBounds(com.selrilin.moyou.R.drawable.girl_icon, 0, 0, 0);
				} else if (drive.getUser().getSex().equals("男")) {
					ageView.setVisibility(View.VISIBLE);
					ageView.setBackgroundResource(com.selrilin.moyou.R.drawable.boy_bg);
					ageView.setCompoundDrawablesWithIntrinsicBounds(com.selrilin.moyou.R.drawable.boy_icon, 0, 0, 0);
				}
			}
			updateActionButton();
		}
	}

	final void updateActionButton() {
		// Three states: already grabbed, a ride still ahead of now (afterCurrent) that can be
		// grabbed, and a past ride; onClick sends a grab only in the second state.
		if (drive.getIsgrab() == 1) {
			// 已抢
			actionButton.setText("已抢");
			actionButton.setBackgroundResource(com.selrilin.moyou.R.drawable.rob_bg);
			actionButton.setTextColor(0xFFFFFFFF);
			actionButton.setCompoundDrawablesWithIntrinsicBounds(com.selrilin.moyou.R.drawable.rob_unable, 0, 0, 0);
		} else if (drive.afterCurrent()) {
			actionButton.setCompoundDrawablesWithIntrinsicBounds(com.selrilin.moyou.R.drawable.rob_enable, 0, 0, 0);
			actionButton.setText("抢妹人");
			actionButton.setBackgroundResource(com.selrilin.moyou.R.drawable.robed_bg);
			actionButton.setTextColor(getResources().getColor(com.selrilin.moyou.R.color.button_red));
		} else {
			actionButton.setText("抢妹人");
			actionButton.setCompoundDrawablesWithIntrinsicBounds(com.selrilin.moyou.R.drawable.rob_past, 0, 0, 0);
			actionButton.setBackgroundResource(com.selrilin.moyou.R.drawable.driver_rob_past_bg);
			actionButton.setTextColor(getResources().getColor(com.selrilin.moyou.R.color.achieve_no_gain_color));
		}
	}

	final void showGrabUser() {
		grabUserLayout.setVisibility(View.VISIBLE);
		if(drive.getUser() != null) {
			// The chat button shows only to the topic's author, so only they can message the
			// grabber.
			if(drive.getUser().getId().equals(PreferencesUtil.getString(this, "user_id"))){
				grabUserChatButton.setVisibility(View.VISIBLE);
			} else {
				grabUserChatButton.setVisibility(View.GONE);
			}
		} else {
			grabUserChatButton.setVisibility(View.GONE);
		}
		// Needs grabUser to be non-null; both callers set it just before this call.
		ImageLoaderUtil.getInstance().displayRoundedImage(grabUserIconView,
				grabUser.getHeadImg(), com.selrilin.moyou.R.drawable.account_default, 10);
	}

	@Override
	public void sendReply() {
		// On a failed check the hint is cleared, which also drops any "reply to" hint left from
		// replyToPosition.
		if(validateReply()) {
			submitReply();
		}else {
			inputEdit.setHint("");
		}
	}
	
	private void submitReply() {
		if(!topicId.equals("")) {
			showLoading();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("contents",inputEdit.getText().toString()));
			params.add(new BasicNameValuePair("lng",String.valueOf(longitude)));
			params.add(new BasicNameValuePair("lat",String.valueOf(latitude)));
			params.add(new BasicNameValuePair("userid",PreferencesUtil.getString(this, "user_id")));
			params.add(new BasicNameValuePair("tid",topicId));
			// rid is sent only when replying to a specific reply; the header reply button resets
			// replyPosition to -1 for a reply to the topic itself.
			if(replyPosition!=-1)params.add(new BasicNameValuePair("rid",replies.get(replyPosition).getId()));
			// The attached image paths are sent along with the form fields, and SendReplyCallback
			// handles the response.
			new NetWorkUtils(this).request(this, "http://api.forum-app.example/app.php?action=addReply", getImagePaths(), false,
					params,new SendReplyCallback(this));
		}
	}
	
	@Override
	public void replyToPosition(int position) {
		// Sets up a reply to a single reply. Out-of-range positions are
		// ignored.
		if(replies != null && replies.size() -1 >= position) {
			replyPosition = position;
			UserEntity user = replies.get(position).getUser();
			if(user != null) {
				inputEdit.setHint("回复"+user.getNickName()+":");
			}
			showKeyboardMode();
		}
	}

	@Override
	public void submitReport(int position, int type, int reason) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The report names the reply at position, with type and reason sent as their numeric codes
		// under "types" and "contents".
		params.put("id", replies.get(position).getId());
		params.put("userID", PreferencesUtil.getString(this, "user_id"));
		params.put("types", String.valueOf(type));
		params.put("contents", String.valueOf(reason));
		HttpClient.post("report", params, new ResponseCallback<String>() {
			@Override
			public void onSuccess(String s) {
				if (checkResponse(s)) {
					showToast("举报成功");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// A grab is requested only when the topic is loaded, not yet grabbed, posted by someone
		// else, and still ahead of now.
		if (id == com.selrilin.moyou.R.id.driver_item_btn) {
			if (drive != null) {
				if (drive.getIsgrab() == 1) {
                    return;
				}
				if (drive.getUser() != null) {
					if (!drive.getUser().getId().equals(PreferencesUtil.getString(this, "user_id"))) {
						if (drive.afterCurrent()) {
							grabOrder();
						}
					}
				}
			}

		} else if (id == com.selrilin.moyou.R.id.driver_detail_head_delete) {
			editTopic(ACTION_DELETE);
		} else if (id == com.selrilin.moyou.R.id.driver_detail_head_reply) {
			// Clears any reply target so submitReply leaves out rid.
			replyPosition = -1;
			inputEdit.setHint("回复楼主:");
			showKeyboardMode();

		} else if (id == com.selrilin.moyou.R.id.driver_detail_head_stick) {
			// The current isTop decides whether the tap sticks or unsticks the topic.
			if (isTop) {
				editTopic(ACTION_STICK_CANCEL);
			} else {
				editTopic(ACTION_STICK);
			}
		} else if (id == com.selrilin.moyou.R.id.driver_detail_head_rod_chat) {
			// Chat is skipped when there is no grabber, its id is empty or "null", or the grabber
			// is the current user.
			if (grabUser == null || grabUser.getId().equals("") || grabUser.getId().equals("null") || grabUser.getId().equals(PreferencesUtil.getString(this, "user_id"))) {
				return;
			}
			Intent intent = new Intent(this,
					ChatActivity.class);
			intent.putExtra("userId",
					ChatAccountUtil.fromUserId(grabUser.getId()));
			intent.putExtra("nickName", grabUser.getNickName());
			intent.putExtra("toHeadImg", grabUser.getHeadImg());
			intent.putExtra("vip", grabUser.getIsvip());
			startActivity(intent);
		} else if (id == com.selrilin.moyou.R.id.driver_detail_head_rod_rl) {
			// Same id checks as chat, but here the current user may open their own profile.
			if (grabUser == null || grabUser.getId().equals("") || grabUser.getId().equals("null")) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("id", grabUser.getId());
			intent.setClass(this,
					PersonActivity.class);
			startActivity(intent);
		} else if (id == com.selrilin.moyou.R.id.driver_detail_head_highlight) {
			if (drive != null) {
				if (drive.getIsessence() == 1) {
					editTopic(ACTION_HIGHLIGHT_CANCEL);
				} else {
					editTopic(ACTION_HIGHLIGHT);
				}
			}
		} else if (id == com.selrilin.moyou.R.id.driver_item_icon) {
			if (drive != null && drive.getUser() != null) {
				Intent intent = new Intent(this, PersonActivity.class);
				intent.putExtra("id", drive.getUser().getId());
				startActivity(intent);
			}
		}
	}

	/**
	 * These values are sent as the "types" field of editTopics and matched again in
	 * handleEditResponse.
	 */
	private final int ACTION_DELETE = 1;
	private final int ACTION_STICK = 2;
	private final int ACTION_HIGHLIGHT = 3;
	private final int ACTION_STICK_CANCEL = 4;
	private final int ACTION_HIGHLIGHT_CANCEL = 5;

	/** The editTopics action whose reply is awaited. */
	private int selectedAction;

	public void grabOrder() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(com.selrilin.moyou.R.string.network_error);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Location is optional; without it the grab is sent with only userid and tid.
		if (MotoApplication.getInstance().getLocation() != null) {
			params.put("lng", "" + MotoApplication.getInstance().getLocation().longitude);
			params.put("lat", "" + MotoApplication.getInstance().getLocation().latitude);
		}
		params.put("userid", PreferencesUtil.getString(this, "user_id"));
		params.put("tid", "" + drive.getId());
		HttpClient.post("gradOrder", params, grabOrderCallback);
	}

	private ResponseCallback<String> grabOrderCallback = new ResponseCallback<String>() {
		@Override
		public void onSuccess(String result) {
			// An empty response is ignored, and only "result" 1 changes any state.
			if (TextUtils.isEmpty(result)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				if (json.optInt("result") == 1) {
					// The local flag is set first so that updateActionButton and showGrabUser see
					// the grabbed state. resultPending makes finish() report the change back to
					// the caller.
					drive.setIsgrab(1);
					updateActionButton();
					grabUser = new Gson().fromJson(json.optString("grab"), UserEntity.class);
					showGrabUser();
					resultPending = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void editTopic(int action) {
		if (drive != null) {
			if (!CommonUtils.isNetworkAvailable(this)) {
				showToast(com.selrilin.moyou.R.string.network_error);
				return;
			}
			// selectedAction is set before the dialog or the request so handleEditResponse knows
			// which action a reply belongs to; cancelling the delete dialog sends nothing.
			selectedAction = action;
			if (action == ACTION_DELETE) {
				confirmDelete("删除此帖子？");
			} else {
				showLoading();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("id", "" + drive.getId());
				params.put("types", String.valueOf(action));
				HttpClient.post("editTopics", params, editTopicCallback);
			}
		}
	}

	private void confirmDelete(String title) {
		if (drive != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showLoading();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", "" + drive.getId());
					params.put("types", String.valueOf(ACTION_DELETE));
					// The confirmed delete goes through the same editTopics request and callback
					// as the other actions.
					HttpClient.post("editTopics", params, editTopicCallback);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
	}

	ResponseCallback<String> editTopicCallback = new ResponseCallback<String>() {
		@Override
		public void onSuccess(String result) {
			hideLoading();
			editTopicHandler.obtainMessage(0, result).sendToTarget();
		}
	};

	/**
	 * Set after a successful grab so finish returns result code 9.
	 */
	boolean resultPending = false;

	/**
	 * Created in field initializers, these handlers run on the thread that builds the activity, so
	 * parsing and view updates happen there.
	 */
	Handler topicHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parseTopicDetail((String) msg.obj);
		}
	};

	Handler replyListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parseReplyList((String) msg.obj);
		}
	};

	Handler editTopicHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleEditResponse((String) msg.obj);
		}
	};

	private void handleEditResponse(String result) {
		// Success needs both checkResponse and a literal "result":1 in the raw text, so the same
		// value with other spacing is not taken as success.
		if (checkResponse(result) && result.contains("\"result\":1")) {
			switch (selectedAction) {
				case ACTION_DELETE:
					showToast("删除成功");
					Intent intent = new Intent();
					intent.putExtra("top", isTop);
					// Delete returns result code 7 with the stick state and closes the screen.
					setResult(7, intent);
					finish();
					break;
				case ACTION_HIGHLIGHT:
					showToast("加精成功");
					highlightTipView.setText("取消加精");
					// Only the drive flag and the tip label change here; setupStickButtons reads
					// the same flag on the next reply list.
					drive.setIsessence(1);
					break;
				case ACTION_HIGHLIGHT_CANCEL:
					showToast("取消加精成功");
					highlightTipView.setText("加精");
					drive.setIsessence(0);
					break;
				case ACTION_STICK:
					showToast("置顶成功");
					stickTipView.setText("取消置顶");
					isTop = true;
					break;
				case ACTION_STICK_CANCEL:
					showToast("取消置顶成功");
					stickTipView.setText("置顶");
					isTop = false;
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void finish() {
		// A grab during this visit makes every exit, including back navigation, return code 9 with
		// the current stick state.
		if (resultPending) {
			Intent intent = new Intent();
			intent.putExtra("top", isTop);
			setResult(9, intent);
		}
		super.finish();
	}
}
