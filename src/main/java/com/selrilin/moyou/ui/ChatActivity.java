package com.selrilin.moyou.ui;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.adapters.ChatMessageAdapter;
import com.selrilin.moyou.ui.adapters.ExpressionAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天界面, opened with the extras userId, nickName and chatType 1 for a person, or groupId and
 * chatType 2 for a group.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Request codes this screen starts activities with; onActivityResult routes results on them.
	 */
	private static final int REQUEST_CONTEXT_MENU = 3;
	private static final int REQUEST_CAMERA = 18;
	private static final int REQUEST_GALLERY = 19;

	/** The peer's chat id, or the chat group id. */
	String chatId;
	private int chatType;
	private String nickName, toHeadImg, groupName, groupImg;
	ChatMessageAdapter adapter;
	/** The voice message playing now. */
	public String playMsgId;
	/**
	 * Both stay 0.0 until assigned, and go out as lat and lng with every message.
	 */
	double latitude, longitude;

	EditText messageEdit;
	View inputBar, morePanel, expandPanel, normalIcon, checkedIcon;
	/** What ChatLayoutRunnable hides, keeps in place unseen and shows when the input mode changes. */
	View goneView, invisibleView, visibleView, otherVisibleView;
	ImageView animationImage;
	/**
	 * Eight frames, record_frame_1 to record_frame_8, shown in turn while recording.
	 */
	Drawable[] animationFrames = new Drawable[8];
	private ListView listView;
	private View voiceButton, keyboardButton, pressToSpeak;

	private ChatGroupListener groupListener;
	private BroadcastReceiver newMessageReceiver = new NewMessageReceiver();
	private BroadcastReceiver deliveryReceiver = new ChatMessageReceiver(this);
	private BroadcastReceiver ackReceiver = new MessageAckReceiver(this);

	private File cameraFile;
	private File voiceFile;
	private FileOutputStream voiceOut;
	private MediaRecorder recorder;
	private long recordStart;
	private int recordFrame;
	private Handler animationHandler = new AnimationFrameHandler(this);
	/**
	 * Sends the rising frame counter every 200 ms until stopRecording removes this runnable.
	 */
	private Runnable recordTicker = new Runnable() {
		@Override
		public void run() {
			animationHandler.sendEmptyMessage(recordFrame++);
			animationHandler.postDelayed(this, 200);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		// A missing chatType counts as 1; any value but 2 reads the one-to-one extras.
		chatType = getIntent().getIntExtra("chatType", 1);
		if (chatType == 2) {
			chatId = getIntent().getStringExtra("groupId");
			groupName = getIntent().getStringExtra("groupName");
			groupImg = getIntent().getStringExtra("groupImg");
			setTitle(groupName);
			groupListener = new ChatGroupListener();
			// Added only for group chats and removed in onDestroy, where groupListener null marks
			// a one-to-one chat.
			EMGroupManager.getInstance().addGroupChangeListener(groupListener);
		} else {
			chatId = getIntent().getStringExtra("userId");
			nickName = getIntent().getStringExtra("nickName");
			toHeadImg = getIntent().getStringExtra("toHeadImg");
			setTitle(nickName);
		}
		initViews();
		// The adapter needs chatId, so it is made only after the extras are read.
		adapter = new ChatMessageAdapter(this, chatId);
		listView.setAdapter(adapter);
		adapter.reloadMessages();
		listView.setSelection(listView.getCount() - 1);

		// Each receiver registered here is unregistered in onDestroy; the two lists must stay
		// paired.
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		registerReceiver(deliveryReceiver, new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction()));
		registerReceiver(ackReceiver, new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction()));
		MotoApplication.getInstance().addLogicObserver(new ChatLocationCallback(this));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.chat_list);
		messageEdit = (EditText) findViewById(R.id.chat_input_edittext);
		inputBar = findViewById(R.id.edittext_layout);
		morePanel = findViewById(R.id.chat_image);
		expandPanel = findViewById(R.id.chat_emotion);
		normalIcon = findViewById(R.id.chat_emotion_img_normal);
		checkedIcon = findViewById(R.id.chat_emotion_img_checked);
		voiceButton = findViewById(R.id.btn_set_mode_voice);
		keyboardButton = findViewById(R.id.btn_set_mode_keyboard);
		pressToSpeak = findViewById(R.id.btn_press_to_speak);
		animationImage = (ImageView) findViewById(R.id.chat_recording);
		for (int i = 0; i < animationFrames.length; i++) {
			// getIdentifier finds the drawable by name, so a renamed record_frame drawable yields
			// id 0 and getDrawable throws.
			animationFrames[i] = getResources().getDrawable(
					getResources().getIdentifier("record_frame_" + (i + 1), "drawable", getPackageName()));
		}

		listView.setOnTouchListener(new ChatTouchListener(this));
		messageEdit.setOnClickListener(new InputClickListener(this));
		messageEdit.setOnFocusChangeListener(new InputFocusListener(this));
		messageEdit.addTextChangedListener(new EmptyTextWatcher(this));
		voiceButton.setOnClickListener(new VoiceModeClickListener(this));
		keyboardButton.setOnClickListener(new KeyboardModeClickListener(this));
		pressToSpeak.setOnTouchListener(this);
		normalIcon.setOnClickListener(this);
		checkedIcon.setOnClickListener(this);
		findViewById(R.id.chat_add_btn).setOnClickListener(this);
		findViewById(R.id.chat_send_btn).setOnClickListener(this);
		findViewById(R.id.chat_image_camera).setOnClickListener(this);
		findViewById(R.id.chat_image_album).setOnClickListener(this);
		initExpressions();
	}

	/** The smiley page, whose keys go to the input box. */
	private void initExpressions() {
		GridView grid = ExpressionAdapter.showSmileyPage((ViewPager) findViewById(R.id.chat_emotion_pager));
		grid.setOnItemClickListener(new SmileItemClickListener(this, (ExpressionAdapter) grid.getAdapter()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chat_emotion_img_normal) {
			hideKeyboard();
			// Posted rather than run at once, so the reset runs after this click returns.
			messageEdit.post(new ChatResetRunnable(this));
		} else if (id == R.id.chat_emotion_img_checked) {
			expandPanel.setVisibility(View.GONE);
			normalIcon.setVisibility(View.VISIBLE);
			checkedIcon.setVisibility(View.INVISIBLE);
		} else if (id == R.id.chat_add_btn) {
			hideKeyboard();
			expandPanel.setVisibility(View.GONE);
			normalIcon.setVisibility(View.VISIBLE);
			checkedIcon.setVisibility(View.INVISIBLE);
			// The emoji panel is always closed before the more panel is toggled.
			morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.chat_send_btn) {
			String content = messageEdit.getText().toString();
			// An empty input sends nothing; whitespace alone is still sent.
			if (content.length() > 0) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				sendMessage(message);
				messageEdit.setText("");
			}
		} else if (id == R.id.chat_image_camera) {
			File dir = new File(Environment.getExternalStorageDirectory(), ChatMessageAdapter.IMAGE_DIR);
			dir.mkdirs();
			// Named chatId plus current millis, e.g. "u1" gives "u11700000000000.jpg";
			// onActivityResult reads the picture back from this file.
			cameraFile = new File(dir, chatId + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else if (id == R.id.chat_image_album) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	/** Press to speak: recording runs while the button is held, letting go sends it. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setPressed(true);
			startRecording();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setPressed(false);
			// Only a lift sends; a cancel discards the recording.
			stopRecording(event.getAction() == MotionEvent.ACTION_UP);
		}
		// Returning true for every event keeps the later up and cancel events coming here.
		return true;
	}

	private void startRecording() {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), ChatMessageAdapter.AUDIO_DIR);
			dir.mkdirs();
			voiceFile = new File(dir, chatId + System.currentTimeMillis() + ".amr");
			// The recorder writes through this stream's descriptor, so the stream stays open until
			// stopRecording closes it.
			voiceOut = new FileOutputStream(voiceFile);
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceOut.getFD());
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			// recorder null marks no recording, so the matching up event does nothing.
			recorder = null;
			showToast("录音失败");
			return;
		}
		// The start time gives the voice length that is sent.
		recordStart = SystemClock.elapsedRealtime();
		animationImage.setVisibility(View.VISIBLE);
		animationHandler.post(recordTicker);
	}

	private void stopRecording(boolean send) {
		// Covers an up after a failed start and the call from onDestroy with nothing recording.
		if (recorder == null) {
			return;
		}
		animationHandler.removeCallbacks(recordTicker);
		animationImage.setVisibility(View.GONE);
		recorder.stop();
		recorder.release();
		recorder = null;
		try {
			voiceOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (send) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			// Length is cut to whole seconds, e.g. 2.9 s is sent as 2.
			message.addBody(new VoiceMessageBody(voiceFile, (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000)));
			sendMessage(message);
		} else {
			// A discarded recording's file is deleted.
			voiceFile.delete();
		}
	}

	/**
	 * Addresses the message to this chat with the app's attributes (who sends, from where, to whom) and
	 * puts it in the conversation; binding its row sends it.
	 */
	private void sendMessage(EMMessage message) {
		// Only group chats set the type; other messages keep their default.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		// chatId holds the peer id or the group id, so one call covers both chat types.
		message.setReceipt(chatId);
		JSONObject attribute = new JSONObject();
		// A JSONException leaves the keys put so far, and that partial attribute is still
		// attached.
		try {
			attribute.put("nickName", PreferencesUtil.getString(this, "user_nickname"));
			attribute.put("headImg", PreferencesUtil.getString(this, "user_headimg"));
			attribute.put("userId", PreferencesUtil.getString(this, "user_id"));
			attribute.put("lat", latitude);
			attribute.put("lng", longitude);
			// JSONObject drops a key put with null, so a group chat sends no toNickName or
			// toHeadImg, and a one-to-one chat no group fields.
			attribute.put("toNickName", nickName);
			attribute.put("toHeadImg", toHeadImg);
			attribute.put("groupName", groupName);
			attribute.put("groupImg", groupImg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("msg_attribute", attribute);
		EMChatManager.getInstance().getConversation(chatId).addMessage(message);
		adapter.scheduleRefresh();
	}

	/** Called by a failed message's mark: the message goes out again when its row is bound. */
	public void resendMessage(int position) {
		adapter.getMessage(position).status = EMMessage.Status.CREATE;
		adapter.scheduleRefresh();
	}

	public ListView getListView() {
		return listView;
	}

	public void setModeVoice(View view) {
		hideKeyboard();
		morePanel.setVisibility(View.GONE);
		expandPanel.setVisibility(View.GONE);
		// ChatLayoutRunnable reads these four views when it runs, so they are set before the post.
		goneView = view;
		invisibleView = inputBar;
		visibleView = pressToSpeak;
		otherVisibleView = keyboardButton;
		view.post(new ChatLayoutRunnable(this));
	}

	public void setModeKeyboard(View view) {
		goneView = view;
		invisibleView = pressToSpeak;
		visibleView = inputBar;
		otherVisibleView = voiceButton;
		view.post(new ChatLayoutRunnable(this));
	}

	void hideKeyboard() {
		CommonUtils.hideSoftInput(this, messageEdit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The context menu answers in resultCode, not RESULT_OK, and returns before the picture
		// branches.
		if (requestCode == REQUEST_CONTEXT_MENU && data != null) {
			EMMessage message = adapter.getMessage(data.getIntExtra("position", -1));
			// Copy is for text messages only; the body is cast to TextMessageBody.
			if (resultCode == ContextMenu.RESULT_COPY) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
						ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
			} else if (resultCode == ContextMenu.RESULT_DELETE) {
				EMChatManager.getInstance().getConversation(chatId).removeMessage(message.getMsgId());
				adapter.scheduleRefresh();
			} else if (resultCode == ContextMenu.RESULT_VOICE) {
				EMChatOptions options = EMChatManager.getInstance().getChatOptions();
				// Flips speaker playback for voice messages; the toast reports the new state.
				options.setUseSpeaker(!options.getUseSpeaker());
				showToast(options.getUseSpeaker() ? "已切换为扬声器播放" : "已切换为听筒播放");
			}
			return;
		}
		String path = null;
		// With EXTRA_OUTPUT set the camera may return no data, so the picture is read from
		// cameraFile.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
			path = cameraFile.getAbsolutePath();
		} else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The picked uri is resolved to a file path through its DATA column; no row leaves
			// path null.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			}
		}
		// A cancelled pick or a missing file sends nothing.
		if (path != null) {
			morePanel.setVisibility(View.GONE);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			message.addBody(new ImageMessageBody(new File(path)));
			sendMessage(message);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);
		unregisterReceiver(deliveryReceiver);
		unregisterReceiver(ackReceiver);
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
		// A recording still running when the screen closes is stopped and discarded.
		stopRecording(false);
		super.onDestroy();
	}

	/**
	 * A message of this chat is shown here; one of another chat is announced by the new-message
	 * notification.
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			// A group message belongs to its recipient group, any other to its sender.
			String username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo()
					: intent.getStringExtra("from");
			if (!chatId.equals(username)) {
				// A message of another chat only raises the notification; this list is not
				// refreshed.
				EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
				return;
			}
			adapter.scheduleRefresh();
		}
	}

	/** Closes this group chat when the user is removed from the group or the group is dissolved. */
	class ChatGroupListener extends GroupReomveListener {
		final ChatActivity activity = ChatActivity.this;

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// Closing the screen touches views, so it is run on the UI thread.
			runOnUiThread(new ChatKickedRunnable(this, groupId));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			runOnUiThread(new ChatDissolvedRunnable(this, groupId));
		}
	}
}
