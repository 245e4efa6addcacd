package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.InvitationEntity;
import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.entity.TopicReplyEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.logic.ShareManager;
import com.selrilin.moyou.ui.adapters.ExpressionAdapter;
import com.selrilin.moyou.ui.adapters.ImageGridAdapter;
import com.selrilin.moyou.ui.adapters.TopicReplyAdapter;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.ui.widget.ReportDialog;
import com.selrilin.moyou.ui.widget.SharePop;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.selrilin.moyou.utils.SmileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 帖子详情: a forum topic with its replies, paged by 10. The input bar replies to the topic, or to a
 * reply after its reply button; up to 4 pictures (camera or album picker) and smileys go with it.
 * Moderators stick, mark elite or delete the topic; the author deletes it too. Long press reports a
 * reply, the title bar's right icon the topic; its right text shares the topic.
 * Started with extra "data": {"InvitationEntity", "admin", "top"} from the lists, or {"id"} from a
 * push. A deleted topic answers result 7 with extra "top".
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This caps the pictures per reply. It is also passed to the album picker as key_max.
	 */
	private static final int MAX_IMAGE_COUNT = 4;
	private static final int REQUEST_PHOTOS = 1;
	private static final int REQUEST_CAMERA = 2;

	InvitationEntity topic;
	private String topicId;
	boolean isAdmin;
	/**
	 * Sent back with result 7 when the topic is deleted.
	 */
	private boolean isTop;

	/** editTopics types of the pending moderator action: 1 delete, 2 stick, 3 elite, 4 unstick, 5 un-elite. */
	int pendingAction;
	ResponseCallback<String> editCallback = new TopicDetailOpCallback(this);

	Handler mainHandler = new TopicDetailHandler(this);
	Handler editHandler = new TopicDetailOpHandler(this);
	Handler replyHandler = new TopicDetailReplyHandler(this);

	boolean loadingMore = false;
	/**
	 * pageIndex counts from 1. loadingMore marks a later-page request, so a failure can step
	 * pageIndex back.
	 */
	int pageIndex = 1;
	private int total;
	TopicReplyAdapter replyAdapter;
	List<TopicReplyEntity> replyList = new ArrayList<TopicReplyEntity>();
	/** Width handed to the reply adapter for its picture grids. */
	int addImageSize;

	ListView topicListView;
	private View headerView;
	/** Index in replyList of the reply being answered; -1 answers the topic. */
	int replyTargetIndex = -1;
	EditText chatInput;
	View inputBarLayout;
	LinearLayout imageContainer;
	List<String> imagePaths = new ArrayList<String>();
	View imagePanel;
	View emotionPanel;
	View emotionToggleNormal;
	View emotionToggleChecked;
	private ReportDialog reportDialog;
	private File cameraFile;
	private int imageSize;

	/**
	 * Sent with each reply. Both stay 0.0 until something sets them.
	 */
	double latitude, longitude;
	ShareManager shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("帖子详情");
		setTitleRightText("分享");
		showTitleRightText();
		showTitleRight();
		shareHelper = new ShareManager(this);
		shareHelper.setCallback(new TopicDetailShareListener(this));

		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			topic = (InvitationEntity) data.getSerializable("InvitationEntity");
			isAdmin = data.getBoolean("admin", false);
			isTop = data.getBoolean("top", false);
			// A bundle without an entity falls back to its own "id". A push sends only the id,
			// outside any bundle.
			topicId = topic != null ? topic.getId() : data.getString("id");
		} else {
			topicId = getIntent().getStringExtra("id");
		}
		// Example: a width of 1080px at density 3 gives 1080 - 240 = 840px.
		addImageSize = getResources().getDisplayMetrics().widthPixels
				- (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		// Four preview cells share the width minus 60dp. With 60dp as 180px, 1080px gives (1080 -
		// 180) / 4 = 225px per cell.
		imageSize = (getResources().getDisplayMetrics().widthPixels
				- CommonUtils.dipToPx(getResources(), 60)) / MAX_IMAGE_COUNT;

		initViews();
		MotoApplication.getInstance().addLogicObserver(new TopicDetailLocationListener(this));
		// A topic handed in is shown at once. getTopic still runs and replaces it with the server
		// copy.
		if (topic != null) {
			showTopic();
		}
		loadTopic();
		loadReplies();
	}

	private void initViews() {
		topicListView = (ListView) findViewById(R.id.topic_list);
		chatInput = (EditText) findViewById(R.id.chat_input_edittext);
		chatInput.setHint("回复楼主:");
		inputBarLayout = findViewById(R.id.edittext_layout);
		imageContainer = (LinearLayout) findViewById(R.id.topic_image_ll);
		imagePanel = findViewById(R.id.chat_image);
		emotionPanel = findViewById(R.id.chat_emotion);
		emotionToggleNormal = findViewById(R.id.chat_emotion_img_normal);
		emotionToggleChecked = findViewById(R.id.chat_emotion_img_checked);
		findViewById(R.id.btn_set_mode_voice).setVisibility(View.GONE);
		findViewById(R.id.btn_set_mode_keyboard).setVisibility(View.GONE);

		// As a header, this view is ListView position 0, so item positions from the list count it
		// ahead of the replies.
		headerView = LayoutInflater.from(this).inflate(R.layout.topic_item, null);
		headerView.findViewById(R.id.topic_item_other).setVisibility(View.GONE);
		headerView.findViewById(R.id.topic_item_reply).setOnClickListener(this);
		headerView.findViewById(R.id.topic_item_delete).setOnClickListener(this);
		headerView.findViewById(R.id.topic_item_stick).setOnClickListener(this);
		headerView.findViewById(R.id.topic_item_highlight).setOnClickListener(this);
		headerView.findViewById(R.id.topic_item_icon).setOnClickListener(this);
		topicListView.addHeaderView(headerView);
		// An empty adapter until page 1 arrives; the handler then sets the real one.
		replyAdapter = new TopicReplyAdapter(this, replyList, addImageSize);
		topicListView.setAdapter(replyAdapter);

		topicListView.setOnTouchListener(new TopicDetailTouchListener(this));
		topicListView.setOnItemClickListener(new TopicDetailItemClickListener(this));
		topicListView.setOnItemLongClickListener(new TopicDetailItemLongClickListener(this));
		topicListView.setOnScrollListener(new TopicDetailScrollListener(this));
		chatInput.setOnFocusChangeListener(new TopicDetailFocusListener(this));
		chatInput.setOnClickListener(new TopicDetailInputClickListener(this));
		emotionToggleNormal.setOnClickListener(this);
		emotionToggleChecked.setOnClickListener(this);
		findViewById(R.id.chat_add_btn).setOnClickListener(this);
		findViewById(R.id.chat_send_btn).setOnClickListener(this);
		findViewById(R.id.chat_image_camera).setOnClickListener(this);
		findViewById(R.id.chat_image_album).setOnClickListener(this);
		findViewById(R.id.chat_emotion_send).setOnClickListener(this);
		initExpressions();
	}

	/** The smiley page, whose keys go to the input box. */
	private void initExpressions() {
		GridView grid = ExpressionAdapter.showSmileyPage((ViewPager) findViewById(R.id.chat_emotion_pager));
		grid.setOnItemClickListener(new TopicDetailSmileItemClickListener(this, (ExpressionAdapter) grid.getAdapter()));
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	/** Reports the topic itself. */
	@Override
	public void rightClick(View view) {
		// Nothing is reported until a topic exists. Position -1 with type 1 means the topic
		// itself.
		if (topic != null) {
			showReportDialog(-1, 1);
		}
	}

	/** Shares the topic: its title, the first 30 characters, its first picture and its page. */
	@Override
	public void rightTvClick(View view) {
		if (topic != null) {
			hideSoftInput();
			// A null body shares as "", and a 45-character body shares its first 30 characters.
			String contents = topic.getContents() == null ? "" : topic.getContents();
			// A topic without pictures shares an empty image string.
			String image = topic.getPics() != null && topic.getPics().size() > 0 ? topic.getPics().get(0).getUrl() : "";
			shareHelper.setShareContent(image, contents.length() > 30 ? contents.substring(0, 30) : contents,
					"http://3g.forum-app.example/topics.php?id=" + topicId, topic.getTitle());
			SharePop pop = new SharePop(this);
			pop.setShareListener(new TopicDetailIndexCallback(this));
			pop.show();
		}
	}

	/** The Weibo app answers a share by starting this screen again. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareHelper.handleIntent(intent);
	}

	private void loadTopic() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			return;
		}
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", topicId);
		params.put("uid", PreferencesUtil.getString(this, "user_id"));
		HttpClient.request("getTopic", params, new TopicDetailLoadCallback(this));
	}

	private void loadReplies() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			// A failed next-page request steps pageIndex back, so the next scroll asks for the
			// same page again.
			if (loadingMore) {
				pageIndex--;
			}
			loadingMore = false;
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", topicId);
		params.put("count", "10");
		params.put("page", String.valueOf(pageIndex));
		params.put("uid", PreferencesUtil.getString(this, "user_id"));
		// lastid is the id of the last reply held. Page 1, or an empty list, sends 0.
		params.put("lastid", pageIndex == 1 || replyList.isEmpty() ? "0"
				: replyList.get(replyList.size() - 1).getId());
		HttpClient.request("getReplys", params, new TopicDetailListCallback(this));
	}

	/** Next page when the list rests at its end and more replies exist. */
	void loadMoreReplies() {
		// Example: total 25 loads page 2 (10 < 25) and page 3 (20 < 25), then stops at 30. The
		// flag blocks overlapping requests.
		if (!loadingMore && pageIndex * 10 < total) {
			loadingMore = true;
			pageIndex++;
			loadReplies();
		}
	}

	/** {"topic":{...}} of getTopic. */
	void parseTopicJson(String json) {
		try {
			InvitationEntity loaded = new Gson().fromJson(new JSONObject(json).optString("topic"),
					InvitationEntity.class);
			// A missing or unparsable topic leaves the one already shown in place.
			if (loaded != null) {
				topic = loaded;
				showTopic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** {"list":[...],"total":n} of getReplys; page 1 replaces the list. */
	void parseReplies(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// total drives loadMoreReplies. A missing field reads 0, which stops paging.
			total = object.optInt("total");
			List<TopicReplyEntity> list = new Gson().fromJson(object.optString("list"),
					new TopicReplyListTypeToken(this).getType());
			// Clearing happens only after the page parsed, so a bad page 1 keeps the old replies.
			if (pageIndex == 1) {
				replyList.clear();
			}
			if (list != null) {
				replyList.addAll(list);
			}
			if (replyAdapter != null) {
				replyAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs topic to be set. The header is refilled from it on every call.
	 */
	private void showTopic() {
		setTitle(topic.getTitle());
		UserEntity user = topic.getUser();
		TextView name = (TextView) headerView.findViewById(R.id.topic_item_name);
		TextView age = (TextView) headerView.findViewById(R.id.topic_item_age);
		if (user != null) {
			ImageLoaderUtil.getInstance().displayRoundedImage(
					(ImageView) headerView.findViewById(R.id.topic_item_icon), user.getHeadImg(),
					R.drawable.account_default, 10);
			name.setText(user.getNickName());
			age.setText(user.getAge());
			// Age shows only for 女 or 男. Any other value keeps the layout's own visibility.
			if ("女".equals(user.getSex())) {
				age.setVisibility(View.VISIBLE);
				age.setBackgroundResource(R.drawable.girl_bg);
			} else if ("男".equals(user.getSex())) {
				age.setVisibility(View.VISIBLE);
				age.setBackgroundResource(R.drawable.boy_bg);
			}
		}
		((TextView) headerView.findViewById(R.id.topic_item_floor)).setText("楼主");
		((TextView) headerView.findViewById(R.id.topic_item_time)).setText(CommonUtils
				.formatTimeAgoFromString(topic.getPubtime()));
		((TextView) headerView.findViewById(R.id.topic_item_distance)).setText(CommonUtils.getDistanceText(
				topic.getLat(), topic.getLng()));
		((TextView) headerView.findViewById(R.id.topic_item_content)).setText(SmileUtils.getSmiledText(this,
				topic.getContents()));
		ExpandGridView images = (ExpandGridView) headerView.findViewById(R.id.topic_item_image);
		images.setAdapter(new ImageGridAdapter(this, topic.getPics(), addImageSize));
		images.setVisibility(topic.getPics() != null && topic.getPics().size() > 0 ? View.VISIBLE : View.GONE);

		// The topic is the user's own when the stored user_id equals the author's id. Authors see
		// only delete; moderators also see stick and elite.
		boolean own = user != null && PreferencesUtil.getString(this, "user_id").equals(user.getId());
		headerView.findViewById(R.id.topic_item_delete).setVisibility(isAdmin || own ? View.VISIBLE : View.GONE);
		TextView stick = (TextView) headerView.findViewById(R.id.topic_item_stick);
		TextView highlight = (TextView) headerView.findViewById(R.id.topic_item_highlight);
		stick.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
		highlight.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
		// The labels follow the current flags, so redrawing after a moderator action flips them.
		stick.setText(topic.getIstop() == 1 ? "取消置顶" : "置顶");
		highlight.setText(topic.getIsessence() == 1 ? "取消加精" : "加精");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.topic_item_reply) {
			replyTargetIndex = -1;
			chatInput.setHint("回复楼主:");
			focusReplyInput();
		} else if (id == R.id.topic_item_delete) {
			confirmModerate(1, "删除此帖？");
		} else if (id == R.id.topic_item_stick) {
			if (topic.getIstop() == 1) {
				confirmModerate(4, "取消置顶？");
			} else {
				confirmModerate(2, "置顶此帖？");
			}
		} else if (id == R.id.topic_item_highlight) {
			if (topic.getIsessence() == 1) {
				confirmModerate(5, "取消加精？");
			} else {
				confirmModerate(3, "此帖加精？");
			}
		} else if (id == R.id.topic_item_icon) {
			if (topic != null && topic.getUser() != null) {
				Intent intent = new Intent(this, PersonActivity.class);
				intent.putExtra("id", topic.getUser().getId());
				startActivity(intent);
			}
		} else if (id == R.id.chat_emotion_img_normal) {
			hideSoftInput();
			emotionPanel.setVisibility(View.VISIBLE);
			imagePanel.setVisibility(View.GONE);
			emotionToggleNormal.setVisibility(View.INVISIBLE);
			emotionToggleChecked.setVisibility(View.VISIBLE);
		} else if (id == R.id.chat_emotion_img_checked) {
			emotionPanel.setVisibility(View.GONE);
			emotionToggleNormal.setVisibility(View.VISIBLE);
			emotionToggleChecked.setVisibility(View.INVISIBLE);
		} else if (id == R.id.chat_add_btn) {
			hideSoftInput();
			emotionPanel.setVisibility(View.GONE);
			emotionToggleNormal.setVisibility(View.VISIBLE);
			emotionToggleChecked.setVisibility(View.INVISIBLE);
			imagePanel.setVisibility(imagePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.chat_image_camera || id == R.id.chat_image_album) {
			// The cap is checked before camera or album opens. The album also enforces it through
			// key_max.
			if (imagePaths.size() >= MAX_IMAGE_COUNT) {
				showToast("最多只能添加" + MAX_IMAGE_COUNT + "张图片哦！");
			} else if (id == R.id.chat_image_camera) {
				takePhoto();
			} else {
				openAlbum();
			}
		} else if (id == R.id.chat_send_btn || id == R.id.chat_emotion_send) {
			sendReply();
		}
	}

	private void confirmModerate(int action, String message) {
		if (topic == null) {
			return;
		}
		// This is set before the dialog. handleModerateResult reads it when editTopics answers, so
		// only one action is tracked at a time.
		pendingAction = action;
		new AlertDialog.Builder(this).setTitle(message)
				.setPositiveButton("确定", new TopicDetailEditClickListener(this))
				.setNegativeButton("取消", new TopicDetailDismissListener(this)).create().show();
	}

	/** editTopics answer: {"result":1} on success. */
	void handleModerateResult(String json) {
		// The match is on the exact text "result":1, so other spacing or any other value counts as
		// failure.
		if (!isSuccess(json) || !json.contains("\"result\":1")) {
			showToast("操作失败");
			return;
		}
		// Delete returns result 7 with the top flag and closes. The other actions update one flag
		// and redraw the header.
		switch (pendingAction) {
		case 1:
			showToast("删除成功");
			Intent data = new Intent();
			data.putExtra("top", isTop);
			setResult(7, data);
			finish();
			return;
		case 2:
			topic.setIstop(1);
			break;
		case 4:
			topic.setIstop(0);
			break;
		case 3:
			topic.setIsessence(1);
			break;
		case 5:
			topic.setIsessence(0);
			break;
		}
		showToast("操作成功");
		showTopic();
	}

	/** Called by the reply adapter's reply button. */
	public void replyToPosition(int position) {
		// position indexes replyList, not the ListView, whose positions count the header.
		replyTargetIndex = position;
		UserEntity user = replyList.get(position).getUser();
		chatInput.setHint("回复" + (user != null ? user.getNickName() : "") + ":");
		focusReplyInput();
	}

	void focusReplyInput() {
		emotionPanel.setVisibility(View.GONE);
		imagePanel.setVisibility(View.GONE);
		emotionToggleNormal.setVisibility(View.VISIBLE);
		emotionToggleChecked.setVisibility(View.INVISIBLE);
		chatInput.setFocusableInTouchMode(true);
		chatInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(chatInput, InputMethodManager.SHOW_IMPLICIT);
	}

	void hideSoftInput() {
		CommonUtils.hideSoftInput(this, chatInput);
	}

	private void sendReply() {
		if (TextUtils.isEmpty(chatInput.getText())) {
			showToast("请输入回复内容");
			return;
		}
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			return;
		}
		hideSoftInput();
		showLoading();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("contents", chatInput.getText().toString()));
		params.add(new BasicNameValuePair("lng", String.valueOf(longitude)));
		params.add(new BasicNameValuePair("lat", String.valueOf(latitude)));
		params.add(new BasicNameValuePair("userid", PreferencesUtil.getString(this, "user_id")));
		params.add(new BasicNameValuePair("tid", topicId));
		// The index is checked against replyList, so an out-of-range target sends a topic reply
		// without rid.
		if (replyTargetIndex >= 0 && replyTargetIndex < replyList.size()) {
			params.add(new BasicNameValuePair("rid", replyList.get(replyTargetIndex).getId()));
		}
		// This is a copy, so the marker added next stays out of imagePaths.
		List<String> files = new ArrayList<String>(imagePaths);
		// the upload skips the last entry, a marker
		files.add(getClass().getName());
		new NetWorkUtils(this).upload(this, "http://api.forum-app.example/app.php?action=addReply", files, false,
				params, new TopicDetailReplyCallback(this));
	}

	void showReportDialog(int position, int type) {
		// One dialog is reused. Each opening replaces its submit listener with the current target.
		if (reportDialog == null) {
			reportDialog = new ReportDialog(this);
		}
		reportDialog.setOnSubmitListener(new TopicDetailReportSelectListener(this, position, type));
		reportDialog.show();
	}

	/** type 1 reports the topic, 2 the reply at position; reason is the dialog's index. */
	void submitReport(int position, int type, int reason) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Type 2 needs a valid position in replyList; type 1 sends topicId. The reason index goes
		// out as contents.
		params.put("id", type == 2 ? replyList.get(position).getId() : topicId);
		params.put("userID", PreferencesUtil.getString(this, "user_id"));
		params.put("types", String.valueOf(type));
		params.put("contents", String.valueOf(reason));
		HttpClient.request("report", params, new TopicDetailReportCallback(this));
	}

	private void takePhoto() {
		// Camera shots go under /Moto/cache/, the path deleteCachedImages matches.
		File dir = new File(Environment.getExternalStorageDirectory() + "/Moto/cache/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A random name per shot keeps one shot from overwriting another.
		cameraFile = new File(dir, UUID.randomUUID().toString() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A path already listed is not added twice.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null
				&& !imagePaths.contains(cameraFile.getAbsolutePath())) {
			imagePaths.add(cameraFile.getAbsolutePath());
			refreshImagePreview();
		} else if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			List<PhotoModel> photos = (List<PhotoModel>) data.getSerializableExtra("photos");
			// The picker gets the current paths as checked and returns the whole selection, so it
			// replaces the list instead of adding to it.
			imagePaths.clear();
			for (PhotoModel photo : photos) {
				imagePaths.add(photo.getOriginalPath());
			}
			refreshImagePreview();
		}
	}

	/** The album picker, with the pictures picked so far checked. */
	private void openAlbum() {
		hideSoftInput();
		ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
		for (String path : imagePaths) {
			PhotoModel photo = new PhotoModel();
			photo.setOriginalPath(path);
			photo.setChecked(true);
			selected.add(photo);
		}
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.putExtra("key_max", MAX_IMAGE_COUNT);
		intent.putExtra("selected", selected);
		startActivityForResult(intent, REQUEST_PHOTOS);
	}

	/** Rows of the picked pictures above the input bar, each with its delete mark. */
	void refreshImagePreview() {
		imageContainer.removeAllViews();
		// Every picture goes in one row, which the four-picture cap keeps to four cells of
		// imageSize.
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (String path : imagePaths) {
			View item = LayoutInflater.from(this).inflate(R.layout.add_image_item, null);
			ImageView image = (ImageView) item.findViewById(R.id.add_img_item_img);
			View delete = item.findViewById(R.id.add_img_item_delete);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new TopicDetailRemoveClickListener(this, path));
			ImageLoaderUtil.getInstance().displayRoundedImage(image, "file://" + path, R.drawable.defualt, 12);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
			params.rightMargin = CommonUtils.dipToPx(getResources(), 10);
			item.setLayoutParams(params);
			row.addView(item);
		}
		imageContainer.addView(row);
		// The runnable is posted through mainHandler 100 ms after the new row has been added.
		mainHandler.postDelayed(new TopicDetailRefreshRunnable(this), 100);
	}

	/** Camera shots of the sent reply; gallery pictures stay. */
	void deleteCachedImages() {
		for (String path : imagePaths) {
			// Only paths under /Moto/cache/ come from takePhoto. Album pictures stay on disk.
			if (path.contains("/Moto/cache/")) {
				new File(path).delete();
			}
		}
	}
}
