/*
 * Shows one ride forum topic as a header above its paged replies, and lets the viewer reply,
 * report replies, share the topic and, with rights, delete, pin or feature it. The topic id comes
 * from the launching intent's "data" bundle. initViews posts it with the page number and the last
 * loaded reply id, and parseTopicDetail and parseReplyList fill the header and append replies. The
 * pageIndex, sending and replyTotal state gates paging so one next-page request runs at a time.
 * Edit actions store editAction first, so handleEditResult can tell which toggle or deletion a
 * response confirms.
 */
package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.RideForumEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.AchieveAdapter;
import com.selrilin.moyou.ui.adapters.ImageGridAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 骑行帖子详情
 */
public class RideDetailActivity extends ForumDetailBaseActivity {

	/**
	 * Read from the "data" bundle's "id" entry and stays null if that bundle is absent. It is sent
	 * as "id" when loading replies and as "tid" when posting one.
	 */
	private String topicId;
	private TextView moreBtn;
	private View moreLayout;
	private View achieveLayout;
	private ListView achieveList;
	private ImageView iconImage, mapImage, detailImage;
	private TextView titleText, floorText, nameText, ageText, contentText,
			distanceText, timeText;
	private GridView sceneryGrid;
	private TextView carText, stickTip, highlightTip;
	private View replyView, deleteView, stickView, highlightView;
	/**
	 * Parsed topic. Most header actions check it for null and do nothing until it has loaded.
	 */
	RideForumEntity rideForum;
	/**
	 * Pin state, taken from the reply-list response's topic "istop" and flipped after a confirmed
	 * pin or unpin. It picks between edit types 2 and 4 and is returned to the caller on deletion.
	 */
	private boolean isTop = false;
	/**
	 * Set only when a reply-list response has "ismanager" equal to "1" and never cleared
	 * afterwards; it switches on the reply adapter's actions.
	 */
	private boolean isManager = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getBundleExtra("data");
		if (b != null) {
			topicId = b.getString("id");
		}
		initViews();
	}

	/**
	 * Every position falls to the default branch, so any reply click re-requests the reply list
	 * for the current page.
	 */
	@Override
	public void onReplyClick(int position) {
		switch (position) {
		default:
			initViews();
			break;
		}
	}

	@Override
	public int getHeaderLayoutId() {
		return R.layout.record_detail_head;
	}

	/**
	 * Binds the header views and sends the quick actions, map image, more button and avatar to
	 * onClick. These views must be bound before parseTopicDetail or parseReplyList touch them.
	 */
	@Override
	public void initHeaderViews(View header) {
		moreLayout = header.findViewById(R.id.record_detail_head_more_rl);
		moreBtn = (TextView) header
				.findViewById(R.id.record_detail_head_more_btn);
		achieveList = (ListView) header
				.findViewById(R.id.record_detail_head_achieve_lv);
		titleText = (TextView) header
				.findViewById(R.id.record_detail_head_title);
		floorText = (TextView) header
				.findViewById(R.id.record_detail_head_floor);
		nameText = (TextView) header.findViewById(R.id.record_detail_head_name);
		ageText = (TextView) header.findViewById(R.id.record_detail_head_age);
		distanceText = (TextView) header
				.findViewById(R.id.record_detail_head_distance);
		timeText = (TextView) header.findViewById(R.id.record_detail_head_time);
		contentText = (TextView) header
				.findViewById(R.id.record_detail_head_content);
		detailImage = (ImageView) header
				.findViewById(R.id.record_detail_head_detail_img);
		mapImage = (ImageView) header
				.findViewById(R.id.record_detail_head_map_img);
		iconImage = (ImageView) header
				.findViewById(R.id.record_detail_head_icon);
		sceneryGrid = (GridView) header
				.findViewById(R.id.record_detail_head_scenery_image);
		carText = (TextView) header.findViewById(R.id.record_detail_head_car);
		highlightTip = (TextView) header
				.findViewById(R.id.record_detail_head_highlight_tip);
		stickTip = (TextView) header
				.findViewById(R.id.record_detail_head_stick_tip);
		// 快捷操作
		replyView = header.findViewById(R.id.record_detail_head_reply);
		deleteView = header.findViewById(R.id.record_detail_head_delete);
		highlightView = header.findViewById(R.id.record_detail_head_highlight);
		stickView = header.findViewById(R.id.record_detail_head_stick);
		achieveLayout = header.findViewById(R.id.record_detail_head_achieve_rl);
		replyView.setOnClickListener(this);
		highlightView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		stickView.setOnClickListener(this);
		mapImage.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		iconImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Toggles the full ride-record section and keeps the button label in step with the new
		// visibility.
		if (v.getId() == R.id.record_detail_head_more_btn) {
			int display = moreLayout.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE;
			moreLayout.setVisibility(display);
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreBtn.setText("收起骑行记录");
			} else {
				moreBtn.setText("显示全部骑行记录");
			}
		} else if (v.getId() == R.id.record_detail_head_delete) {
			editTopic(1);
		} else if (v.getId() == R.id.record_detail_head_stick) {
			// The stick button toggles: when pinned it sends type 4 (unpin), otherwise type 2
			// (pin).
			if (isTop) {
				editTopic(4);
			} else {
				editTopic(2);
			}
		} else if (v.getId() == R.id.record_detail_head_highlight) {
			if (rideForum != null) {
				// Likewise, isessence 1 sends type 5 (unfeature), and any other value sends type 3
				// (feature).
				if (rideForum.getIsessence() == 1) {
					editTopic(5);
				} else {
					editTopic(3);
				}
			}
		} else if (v.getId() == R.id.record_detail_head_reply) {
			// A replyPosition of -1 marks a reply to the topic author, so uploadReply sends no
			// "rid".
			replyPosition = -1;
			inputEdit.setHint("回复楼主:");
			showKeyboardMode();
		} else if (v.getId() == R.id.record_detail_head_map_img) {
			if (rideForum != null) {
				Intent mapIntent = new Intent(this, RecordLineActivity.class);
				mapIntent.putExtra("line", rideForum.getLine());
				startActivity(mapIntent);
			}
		} else if (v.getId() == R.id.record_detail_head_icon) {
			if (rideForum != null && rideForum.getUser() != null) {
				Intent i = new Intent();
				i.putExtra("id", rideForum.getUser().getId());
				i.setClass(this, PersonActivity.class);
				startActivity(i);
			}
		}
	}

	@Override
	public void loadNextPage() {
		// Pages hold 10 replies, so another page exists while pageIndex * 10 < replyTotal. With
		// replyTotal 25, page 2 (20 < 25) moves on to page 3, and page 3 (30) stops.
		if (!sending && pageIndex * 10 < replyTotal) {
			sending = true;
			pageIndex++;
			initViews();
		}
	}

	@Override
	public void sendReply() {
		if (validateReply()) {
			uploadReply();
		} else {
			inputEdit.setHint("");
		}
	}

	@Override
	public boolean canShare() {
		// Returns false until the topic has loaded. After that it gives the share manager the
		// first 30 characters of the text, the first picture's URL if there is one, a link built
		// from the topic id, and the title.
		if (rideForum == null) {
			return false;
		} else {
			String show = rideForum.getContents();
			// A 45-character text is cut to its first 30 characters; shorter text is used whole.
			if (show.length() > 30) {
				show = show.substring(0, 30);
			}
			String imgUrl = "";
			if (rideForum.getPics() != null && rideForum.getPics().size() > 0) {
				imgUrl = rideForum.getPics().get(0).getUrl();
			}

			String url = "http://3g.forum-site.example/topicsrun.php?id="
					+ rideForum.getId();
			String title = rideForum.getTitle();
			shareManager.setShareContent(imgUrl, show, url, title);
			return true;
		}
	}

	/**
	 * Prepares a reply to the reply at position and does not delete
	 * anything.
	 */
	@Override
	public void replyToPosition(int position) {
		if (replies != null && replies.size() - 1 >= position) {
			replyPosition = position;
			UserEntity user = replies.get(position).getUser();
			if (user != null) {
				inputEdit.setHint("回复" + user.getNickName() + ":");
			}
			showKeyboardMode();
		}
	}

	@Override
	public void submitReport(int position, int types, int contents) {
		HashMap<String, String> params = new HashMap<String, String>();
		// position must index into replies; the caller's types and contents codes are passed
		// through unchanged.
		params.put("id", replies.get(position).getId());
		params.put("userID", PreferencesUtil.getString(this, "user_id"));
		params.put("types", String.valueOf(types));
		params.put("contents", String.valueOf(contents));
		HttpClient.post("report", params, new RideReportCallback(this));
	}

	private void initViews() {
		if (CommonUtils.isNetworkAvailable(this)) {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", topicId);
			params.put("uid", PreferencesUtil.getString(this, "user_id"));
			params.put("count", "10");
			params.put("page", String.valueOf(pageIndex));
			// Sends the last loaded reply's id as "lastid", or "0" before any reply has loaded.
			if (replies != null && replies.size() > 0) {
				params.put("lastid", replies.get(replies.size() - 1).getId());
			} else {
				params.put("lastid", "0");
			}
			HttpClient.post("getRunReplyList", params, replyListCallback);
		} else {
			// Undoes the page increment made by loadNextPage so a later retry requests the same
			// page.
			if (sending) {
				pageIndex--;
			}
			sending = false;
			showToast(R.string.network_error);
		}
	}

	/**
	 * Any exception in parsing only shows a failure toast, leaving the header as it was.
	 */
	void parseTopicDetail(String data) {
		try {
			JSONObject json = new JSONObject(data);
			rideForum = new Gson().fromJson(json.optString("topic"),
					RideForumEntity.class);
			if (rideForum != null) {
				setTitle(rideForum.getBarname());
			}
			// The delete action is shown when the author id equals the stored user id.
			if (rideForum.getUser() != null
					&& rideForum.getUser().getId()
							.equals(PreferencesUtil.getString(this, "user_id"))) {
				deleteView.setVisibility(View.VISIBLE);
			}
			// 个人信息
			setupContent();
			// 成就列表
			List achieves = new Gson().fromJson(json
					.optString("achieves"), new AchieveListTypeToken(this)
					.getType());
			// An empty or missing "achieves" list hides the whole achievements section.
			if (achieves != null && achieves.size() > 0) {
				achieveList.setAdapter(new AchieveAdapter(this, achieves));
			} else {
				achieveLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			showToast("获取失败");
		}
	}

	ResponseCallback<String> replyListCallback = new RideReplyListCallback(this);

	Handler topicHandler = new RideTopicHandler(this);
	Handler replyHandler = new ReplyHandler(this);

	ResponseCallback<String> editCallback = new RideDetailEditTopicCallback(this);
	Handler replyListHandler = new ReplyListHandler(this);

	void parseReplyList(String data) {
		try {
			JSONObject jObject = new JSONObject(data);
			String listJson = jObject.optString("list");
			String manager = jObject.optString("ismanager");
			// For a manager, the pin state is read from the response's topic object before
			// showManagerActions runs, so the stick label matches it.
			if (manager.equals("1")) {
				isManager = true;
				deleteView.setVisibility(View.VISIBLE);
				if (jObject.optJSONObject("topic").optString("istop")
						.equals("1")) {
					isTop = true;
				}
				showManagerActions();
			}
			List replyResults = new Gson()
					.fromJson(
							listJson,
							new RideReplyListTypeToken(
									RideDetailActivity.this).getType());
			replyAdapter.setShowActions(isManager);
			// replyTotal changes only when a page holds replies.
			if (replyResults != null && replyResults.size() > 0) {
				// The total is updated only when a page holds replies; loadNextPage compares pages
				// against it.
				replyTotal = jObject.optInt("total");
				replyAdapter.addData(replyResults);
			}
			// The adapter is notified even for an empty page. Parse errors are only printed, so
			// earlier rows stay.
			replyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageLoadingListener imageLoadingListener = new DetailImageLoadingListener(this);

	/**
	 * Reveals the stick and highlight actions, each labelled with the opposite of the current
	 * state. Expects rideForum loaded, since it reads isessence.
	 */
	private void showManagerActions() {
		stickView.setVisibility(View.VISIBLE);
		highlightView.setVisibility(View.VISIBLE);
		if (rideForum.getIsessence() == 1) {
			highlightTip.setText("取消加精");
		} else {
			highlightTip.setText("加精");
		}
		if (isTop) {
			stickTip.setText("取消置顶");
		} else {
			stickTip.setText("置顶");
		}
	}

	private void setupContent() {
		if (rideForum != null) {
			if (rideForum.getUser() != null) {
				nameText.setText(Html.fromHtml(rideForum.getUser()
						.getVipNickName()));
				ImageLoaderUtil.getInstance().displayRoundedImage(
						iconImage,
						rideForum.getUser().getHeadImg(),
						R.drawable.account_default, 10);
				ageText.setText(rideForum.getUser().getAge());
				// The sex "女" or "男" picks the girl or boy badge. Any other value leaves ageText's
				// visibility and style as the layout set them.
				if (rideForum.getUser().getSex().equals("女")) {
					ageText.setVisibility(View.VISIBLE);
					ageText.setBackgroundResource(R.drawable.girl_bg);
					ageText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.girl_icon, 0, 0, 0);
				} else if (rideForum.getUser().getSex().equals("男")) {
					ageText.setVisibility(View.VISIBLE);
					ageText.setBackgroundResource(R.drawable.boy_bg);
					ageText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.boy_icon, 0, 0, 0);
				}
			}
			titleText.setText(rideForum.getTitle());
			timeText.setText(CommonUtils.formatTimeAgoFromString(rideForum.getPubtime() + ""));
			contentText.setText(rideForum.getContents());
			distanceText.setText(CommonUtils.getDistanceText(rideForum.getLat(),
					rideForum.getLng()));
			// Scenery pictures are laid out at the itemWidth held by this activity.
			ImageGridAdapter sceneryAdapter = new ImageGridAdapter(this,
					rideForum.getPics(), itemWidth);
			sceneryGrid.setAdapter(sceneryAdapter);
			detailImage.setAdjustViewBounds(true);
			ImageLoader.getInstance().displayImage(rideForum.getDatamap(), detailImage, imageLoadingListener);
			ImageLoader.getInstance().displayImage(rideForum.getLinemap(), mapImage, imageLoadingListener);
			carText.setText(rideForum.getModels());
			floorText.setText("楼主");
		}
	}

	private void uploadReply() {
		// Nothing is sent when topicId is empty. Otherwise the text, the current coordinates, the
		// user id, the topic id and any images from getImagePaths go up as one upload.
		if (!topicId.equals("")) {
			showLoading();
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("contents", inputEdit.getText()
					.toString()));
			params.add(new BasicNameValuePair("lng", String.valueOf(longitude)));
			params.add(new BasicNameValuePair("lat", String.valueOf(latitude)));
			params.add(new BasicNameValuePair("userid", PreferencesUtil.getString(this,
					"user_id")));
			params.add(new BasicNameValuePair("tid", topicId));
			// "rid" names the target reply only when a reply, rather than the author, is being
			// answered.
			if (replyPosition != -1) {
				params.add(new BasicNameValuePair("rid", replies
						.get(replyPosition).getId()));
			}
			NetWorkUtils networkUtils = new NetWorkUtils(this);
			networkUtils.upload(this, "http://api.forum-site.example/app.php?action=addReply",
					getImagePaths(), false, params, new AddReplyCallback(this));
		}
	}

	/**
	 * 编辑帖子
	 * 
	 * @param type 1:删除 2:置顶 3:加精 4:取消置顶 5:取消加精
	 */
	private void editTopic(int type) {
		// Does nothing until the topic has loaded. The network is checked before editAction
		// changes.
		if (rideForum != null) {
			if (!CommonUtils.isNetworkAvailable(this)) {
				showToast(R.string.network_error);
			} else {
				// Stored before the request so handleEditResult knows which action a response
				// confirms. Deletion goes through a confirmation dialog first; other types post
				// straight to "editTopics".
				editAction = type;
				if (type == 1) {
					showConfirmDialog("删除此帖子？");
				} else {
					showLoading();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", "" + rideForum.getId());
					params.put("types", String.valueOf(type));
					HttpClient.post("editTopics", params, editCallback);
				}

			}
		}
	}

	private void showConfirmDialog(String title) {
		if (rideForum != null) {
			// The confirm button's listener takes the deletion further; cancel has its own
			// listener.
			new AlertDialog.Builder(this).setTitle(title)
					.setPositiveButton("确定", new RideDetailDeleteConfirmListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this))
					.create().show();
		}
	}

	void handleEditResult(String data) {
		// Acts only when checkResponse passes and the raw text contains "result":1. Each case
		// updates the label and state so the next tap sends the opposite type.
		if (checkResponse(data) && data.contains("\"result\":1")) {
			switch (editAction) {
			case 1:
				showToast("删除成功");
				Intent i = new Intent();
				i.putExtra("top", isTop);
				// Result code 7 with the "top" flag tells the opening screen the topic is gone;
				// UserRideForumListActivity removes that row on this code.
				setResult(7, i);
				finish();
				break;
			case 2:
				showToast("置顶成功");
				stickTip.setText("取消置顶");
				isTop = true;
				break;
			case 3:
				showToast("加精成功");
				highlightTip.setText("取消加精");
				rideForum.setIsessence(1);
				break;
			case 4:
				showToast("取消置顶成功");
				stickTip.setText("置顶");
				isTop = false;
				break;
			case 5:
				showToast("取消加精成功");
				highlightTip.setText("加精");
				rideForum.setIsessence(0);
				break;
			}
		}
	}

}
