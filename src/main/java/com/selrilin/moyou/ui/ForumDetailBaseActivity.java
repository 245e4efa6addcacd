/*
 * Abstract base for a forum topic detail screen: a reply list with an optional header view, plus a
 * chat-style input bar. The input bar can show an emoticon pager or an image panel, and photos
 * from the camera or album attach to a reply, up to four. onCreate runs initViews, bindListeners
 * and setupContent in that order. Views must be found before listeners are bound, and the reply
 * adapter is set only after any header is added. Subclasses supply the header layout, paging,
 * sending, reporting and the share check. The shared photos list feeds the thumbnail grid,
 * getImagePaths and deleteCacheImages.
 */
package com.selrilin.moyou.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.ShareCallback;
import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.entity.TopicReplyEntity;
import com.selrilin.moyou.logic.ShareManager;
import com.selrilin.moyou.ui.adapters.ExpressionAdapter;
import com.selrilin.moyou.ui.adapters.ExpressionPagerAdapter;
import com.selrilin.moyou.ui.adapters.TopicReplyAdapter;
import com.selrilin.moyou.ui.widget.CirclePageIndicator;
import com.selrilin.moyou.ui.widget.ReportDialog;
import com.selrilin.moyou.ui.widget.SharePop;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class ForumDetailBaseActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	protected View headerView;

	protected View inputBar;

	protected Button addButton;

	protected Button sendButton;

	protected ListView replyList;

	protected List<TopicReplyEntity> replies;

	protected TopicReplyAdapter replyAdapter;

	protected EditText inputEdit;

	protected ImageView emotionNormalIcon;

	protected ImageView emotionCheckedIcon;

	protected ViewPager emotionPager;

	protected LinearLayout imageContainer;

	protected TextView cameraText;

	protected TextView albumText;

	protected View emotionPanel;

	protected View imagePanel;

	protected View emotionSendView;

	protected InputMethodManager inputMethodManager;

	/**
	 * Set in onCreate to a quarter of the screen width minus 110dp. On a 1080px screen at density
	 * 3, 110dp is 330px, so (1080 - 330) / 4 gives 187.
	 */
	protected int itemWidth;

	private View.OnTouchListener touchListener = new ForumDetailTouchListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new ForumDetailItemLongClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new ForumDetailScrollListener(this);

	protected List<String> expressions;

	protected List<PhotoModel> photos;

	/**
	 * The album and camera buttons compare photos.size() to this with ==, and it is also passed to
	 * the album picker as its limit.
	 */
	protected static final int MAX_PHOTO_COUNT = 4;

	protected final int requestPhotos = 1001;

	protected final int gridColumns = 4;

	/**
	 * A quarter of the screen width minus 60dp. On a 1080px screen at density 3 that is (1080 -
	 * 180) / 4 = 225px, used for both sides of each thumbnail.
	 */
	protected int photoSize;

	/**
	 * Target file of the last camera launch, read when request code 2 returns.
	 */
	protected File cameraFile;

	/**
	 * pageIndex is reset to 1 in setupContent; paging itself is up to subclasses through
	 * loadNextPage.
	 */
	protected int replyTotal = 0;

	protected int pageIndex = 1;

	protected double latitude = 0;

	protected double longitude = 0;

	ReportDialog reportDialog;

	protected int editAction = -1;

	/**
	 * 标记是否发布中
	 */
	protected boolean sending = false;

	protected int replyPosition = -1;

	protected ShareManager shareManager;

	private ShareCallback shareCallback = new ForumDetailShareCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitleRightText("分享");
		showTitleRightText();
		shareManager = new ShareManager(this);
		shareManager.setCallback(shareCallback);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard starts hidden until the input is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		itemWidth = (int) ((getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics())) / 4);
		replies = new ArrayList<TopicReplyEntity>();
		initViews();
		bindListeners();
		setupContent();
	}

	private void initViews() {
		replyList = (ListView) findViewById(R.id.topic_list);
		inputEdit = (EditText) findViewById(R.id.chat_input_edittext);
		inputEdit.setHint("回复楼主:");
		findViewById(R.id.btn_set_mode_voice).setVisibility(View.GONE);
		emotionCheckedIcon = (ImageView) findViewById(R.id.chat_emotion_img_checked);
		emotionNormalIcon = (ImageView) findViewById(R.id.chat_emotion_img_normal);
		emotionPager = (ViewPager) findViewById(R.id.chat_emotion_pager);
		emotionPanel = findViewById(R.id.chat_emotion);
		addButton = (Button) findViewById(R.id.chat_add_btn);
		sendButton = (Button) findViewById(R.id.chat_send_btn);
		imageContainer = (LinearLayout) findViewById(R.id.topic_image_ll);
		inputBar = findViewById(R.id.edittext_layout);
		imagePanel = findViewById(R.id.chat_image);
		cameraText = (TextView) findViewById(R.id.chat_image_camera);
		emotionSendView = findViewById(R.id.chat_emotion_send);
		albumText = (TextView) findViewById(R.id.chat_image_album);
		findViewById(R.id.btn_set_mode_keyboard).setVisibility(View.GONE);
		// A zero or negative id means no header. The header must be added before setupContent
		// calls setAdapter, which ListView requires on older platform versions.
		if (getHeaderLayoutId() > 0) {
			headerView = LayoutInflater.from(this).inflate(getHeaderLayoutId(), null);
			replyList.addHeaderView(headerView);
			initHeaderViews(headerView);
		}
	}

	@Override
	public void leftClick(View view) {
		finish();
	}

	@Override
	public void rightTvClick(View view) {
		if (canShare()) {
			hideKeyboard();
			SharePop pop = new SharePop(this);
			pop.setShareListener(new ForumDetailShareListener(this));
			pop.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareManager.handleIntent(intent);
	}

	private void bindListeners() {
		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// A ListView keeps one long-click listener, so the itemLongClickListener set further down
		// replaces this one.
		replyList.setOnItemLongClickListener(this);
		inputEdit.setOnFocusChangeListener(new ForumDetailFocusListener(this));
		inputEdit.setOnClickListener(new ForumDetailInputClickListener(this));
		emotionNormalIcon.setOnClickListener(this);
		emotionCheckedIcon.setOnClickListener(this);
		cameraText.setOnClickListener(this);
		albumText.setOnClickListener(this);
		addButton.setOnClickListener(this);
		emotionSendView.setOnClickListener(this);
		replyList.setOnTouchListener(touchListener);
		replyList.setOnItemLongClickListener(itemLongClickListener);
		replyList.setOnScrollListener(scrollListener);
	}

	private void setupContent() {
		photos = new ArrayList<PhotoModel>();
		pageIndex = 1;
		photoSize = (getResources().getDisplayMetrics().widthPixels - CommonUtils.dipToPx(getResources(), 40) - CommonUtils
				.dipToPx(getResources(), 20)) / 4;
		// 90 names spread over five pages of 20, so the last page holds 10.
		expressions = buildExpressions(90);
		List<View> pages = new ArrayList<View>();
		View gv1 = createExpressionPage(0);
		View gv2 = createExpressionPage(1);
		View gv3 = createExpressionPage(2);
		View gv4 = createExpressionPage(3);
		View gv5 = createExpressionPage(4);
		pages.add(gv1);
		pages.add(gv2);
		pages.add(gv3);
		pages.add(gv4);
		pages.add(gv5);
		emotionPager.setAdapter(new ExpressionPagerAdapter(pages));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(emotionPager);
		// Focus goes to the bar rather than the EditText, so the keyboard does not open on entry.
		inputBar.requestFocus();
		requestLocation();
		// replies is the same list created in onCreate, so subclasses fill it and notify
		// replyAdapter.
		replyAdapter = new TopicReplyAdapter(this, replies, photoSize);
		replyList.setAdapter(replyAdapter);
	}

	public abstract void loadNextPage();

	public abstract boolean canShare();

	public abstract void sendReply();

	public abstract int getHeaderLayoutId();

	public abstract void initHeaderViews(View headerView);

	public abstract void replyToPosition(int index);

	abstract public void submitReport(int index, int type, int reason);

	public abstract void onReplyClick(int index);

	protected void requestLocation() {
		MotoApplication.getInstance().addLogicObserver(new ForumDetailLocationCallback(this));
	}

	protected void showKeyboardMode() {
		showKeyboard();
		// Keyboard mode closes both panels and shows the unchecked emoticon icon.
		inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		emotionPanel.setVisibility(View.GONE);
		imagePanel.setVisibility(View.GONE);
		emotionNormalIcon.setVisibility(View.VISIBLE);
		emotionCheckedIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Opening the emoticon panel hides the image panel and the keyboard, and swaps the icons
		// so the checked one closes the panel again.
		if (id == R.id.chat_emotion_img_normal) {
			emotionPanel.setVisibility(View.VISIBLE);
			imagePanel.setVisibility(View.GONE);
			emotionNormalIcon.setVisibility(View.INVISIBLE);
			emotionCheckedIcon.setVisibility(View.VISIBLE);
			inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
			hideKeyboard();
		} else if (id == R.id.chat_emotion_img_checked) {
			emotionNormalIcon.setVisibility(View.VISIBLE);
			emotionCheckedIcon.setVisibility(View.INVISIBLE);
			imagePanel.setVisibility(View.GONE);
			emotionPanel.setVisibility(View.GONE);
			// Closing the emoticon panel also makes the input unfocusable. The input's own click
			// and focus listeners handle returning to typing.
			inputEdit.setFocusable(false);
			inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);
		} else if (id == R.id.chat_send_btn) {
			sendReply();
		} else if (id == R.id.chat_add_btn) {
			emotionPanel.setVisibility(View.GONE);
			emotionCheckedIcon.setVisibility(View.INVISIBLE);
			imagePanel.setVisibility(View.VISIBLE);
			emotionNormalIcon.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else if (id == R.id.chat_image_album) {
			// Both picker buttons are blocked once the photo count reaches the limit.
			if (photos.size() == MAX_PHOTO_COUNT) {
				showToast("最多只能添加" + MAX_PHOTO_COUNT + "张图片哦！");
			} else {
				openAlbum();
			}
		} else if (id == R.id.chat_image_camera) {
			if (photos.size() == MAX_PHOTO_COUNT) {
				showToast("最多只能添加" + MAX_PHOTO_COUNT + "张图片哦！");
			} else {
				openCamera();
			}
		}

	}

	protected boolean validateReply() {
		boolean valid = false;
		// Empty text is checked before connectivity, so only one toast shows.
		if (TextUtils.isEmpty(inputEdit.getText())) {
			showToast("请输入回复内容");
		} else if (!CommonUtils.isNetworkConnected(this)) {
			showToast(R.string.network_error);
		} else {
			valid = true;
		}
		return valid;
	}

	void showReport(final int index, final int type) {
		// A single dialog is reused, and each call rebinds its submit listener to the given index
		// and type.
		if (reportDialog == null) {
			reportDialog = new ReportDialog(this);
		}
		reportDialog.setOnSubmitListener(new ForumDetailReportListener(this, index, type));
		reportDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2: // 直接拍照
			// Only a successful capture with a known target file adds a photo. The media scan
			// makes the new file visible to the gallery.
			if (cameraFile != null && resultCode == RESULT_OK) {
				PhotoModel model = new PhotoModel();
				model.setChecked(true);
				model.setOriginalPath(cameraFile.getAbsolutePath());
				photos.add(model);
				MediaScannerConnection.scanFile(this, new String[] { cameraFile.getAbsolutePath() }, null, null);
				refreshPhotoGrid();
			}
			break;
		case requestPhotos:
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<PhotoModel> list = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				photos.clear();
				photos.addAll(list);
				refreshPhotoGrid();
			} else {
				// A cancelled album result returns here, so neither the share manager nor super
				// sees it.
				return;
			}
			break;
		}
		// Every other path forwards the result to the share manager before the superclass.
		shareManager.tencent.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void openAlbum() {
		hideKeyboard();
		ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
		if (photos.size() > 0) {
			// Current photos are sent as "selected" so the picker opens with them checked.
			selected.addAll(photos);
		}
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.putExtra("key_max", MAX_PHOTO_COUNT);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected", selected);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, requestPhotos);
	}

	public void openCamera() {
		hideKeyboard();
		// Camera shots go under /Moto/cache/ on external storage, which deleteCacheImages later
		// matches on.
		File dir = new File(Environment.getExternalStorageDirectory() + "/Moto/cache/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cameraFile = new File(dir, newImageFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, 2);
	}

	private String newImageFileName() {
		// A random UUID keeps captures from overwriting each other.
		return UUID.randomUUID().toString() + ".jpg";
	}

	protected List<String> getImagePaths() {
		List<String> list = new ArrayList<String>();
		// With no photos, the returned list holds only the trailing class-name entry.
		if (photos != null) {
			for (PhotoModel photo : photos) {
				list.add(photo.getOriginalPath());
			}
		}
		list.add(getClass().getName()); // last entry is the calling class name
		return list;
	}

	void refreshPhotoGrid() {
		// The grid is rebuilt from scratch on every change.
		if (imageContainer.getChildCount() > 0) {
			imageContainer.removeAllViews();
		}
		// Row count is photos.size() divided by 4, rounded up. Five photos give 1 + 1 = 2 rows.
		int rowCount = photos.size() / gridColumns + (photos.size() % gridColumns == 0 ? 0 : 1);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout row = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(params);
			// Each row takes up to four photos. With five photos, row 0 gets 4 and row 1 gets 5 -
			// 4 = 1.
			int count = ((photos.size() - i * gridColumns) > gridColumns) ? gridColumns : (photos.size() - i
					* gridColumns);
			for (int j = 0; j < count; j++) {
				if (i * gridColumns + j < 9)
					row.addView(createImageView(photos.get(i * gridColumns + j), j));
			}
			imageContainer.addView(row);
		}
		new Handler().postDelayed(new ForumDetailRefreshRunnable(this), 100);
	}

	private View createImageView(final PhotoModel photo, final int position) {
		View view = LayoutInflater.from(ForumDetailBaseActivity.this).inflate(R.layout.add_image_item, null);
		final ImageView img = (ImageView) view.findViewById(R.id.add_img_item_img);
		final ImageView deleteImg = (ImageView) view.findViewById(R.id.add_img_item_delete);
		deleteImg.setOnClickListener(new ForumDetailPhotoDeleteListener(this, photo));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The delete icon and the thumbnail appear only for photos with a file path.
		if (photo.getOriginalPath() != null) {
			deleteImg.setVisibility(View.VISIBLE);
			ImageLoaderUtil.getInstance().displayRoundedImage(img, "file://" + photo.getOriginalPath(), R.drawable.defualt, 12);
		}
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(photoSize, photoSize);
		imgParams.rightMargin = CommonUtils.dipToPx(getResources(), 10);
		if (position == 4) {
			imgParams.rightMargin = 0;
		}
		view.setLayoutParams(imgParams);
		return view;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted out, so a press on the header gives a negative index and is
		// ignored. The event is always consumed.
		int index = position - replyList.getHeaderViewsCount();
		if (index >= 0) {
			showReport(index, 2);
		}
		return true;
	}

	public List<String> buildExpressions(int size) {
		List<String> emos = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			emos.add("smiley_" + i);
		}
		return emos;
	}

	private View createExpressionPage(int index) {
		final View view = View.inflate(this, R.layout.expression_gridview, null);
		GridView gv = (GridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Each page takes 20 names, and the last takes whatever remains. With 90 names, index 3
		// gets 60 to 80 because 80 < 90, and index 4 gets 80 to 90 because 100 is not below 90.
		if ((index + 1) * 20 < expressions.size()) { // 不是最后一页
			list.addAll(expressions.subList(index * 20, 20 * index + 20));
		} else {
			list.addAll(expressions.subList(index * 20, expressions.size()));
		}
		// Every page ends with a delete entry after its emoticons.
		list.add("delete_expression");
		final ExpressionAdapter adapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new ForumDetailExpressionClickListener(this, adapter));
		return view;
	}

	void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// Without a focused view there is no window token, so nothing is hidden.
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) {
			if (getCurrentFocus() != null)
				inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	protected void deleteCacheImages() {
		for (int i = 0; i < photos.size(); i++) {
			File file = new File(photos.get(i).getOriginalPath());
			// Only files under /Moto/cache/, where camera shots are written, are deleted. Album
			// picks stay on disk.
			if (file != null && file.getAbsolutePath().contains("/Moto/cache/")) {
				file.delete();
			}
		}
	}

}
