/*
 * Plays one voice chat message when its row is clicked and animates the row's icon while it plays.
 * A click stops whatever is playing; unless that was this same message, it then plays this one
 * from its local file or, for a received message not yet downloaded, shows a hint or downloads it
 * again. The static isPlaying and currentPlayer fields are shared by all instances, and the
 * playing message id is kept on the ChatActivity, so the activity passed in must be a
 * ChatActivity.
 */
package com.selrilin.moyou.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.ChatActivity;
import com.selrilin.moyou.utils.CommonUtils;

import java.io.File;

/**
 * 语音消息播放器。
 */
public class VoiceMessagePlayer implements View.OnClickListener {

	/** 指示当前是否有语音消息正在播放。 */
	public static boolean isPlaying = false;
	/** 当前正在播放语音的VoiceMessagePlayer实例。 */
	public static VoiceMessagePlayer currentPlayer = null;

	public VoiceMessagePlayer(EMMessage msg, ImageView voiceIconView,
			ImageView readStatusView, BaseAdapter adapter, Activity activity,
			String username) {
		this.message = msg;
		this.body = (VoiceMessageBody) message.getBody();
		this.unreadDot = readStatusView;
		this.adapter = adapter;
		this.voiceIcon = voiceIconView;
		this.activity = activity;
		this.chatType = msg.getChatType();
	}

	/**
	 * 停止播放当前正在播放的语音。
	 */
	public void stopPlaying() {
		// The animation field is set only by startAnimation, so this expects playback to have
		// started on this instance.
		animation.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		CommonUtils.requestAudioFocus(activity, false);
		isPlaying = false;
		((ChatActivity) activity).playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 指定文件路径播放语音。
	 * 
	 * @param filePath
	 *            语音文件路径。
	 */
	public void playFile(final String filePath) {
		File file = new File(filePath);
		// If the file is missing, nothing happens: no state changes and no hint is shown.
		if (file.exists()) {
			((ChatActivity) activity).playMsgId = message.getMsgId();
			AudioManager audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// With the speaker option on, audio plays through the loudspeaker on the ring stream;
			// otherwise the phone is put in call mode with the voice-call stream, so it plays
			// through the earpiece.
			if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			} else {
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			try {
				CommonUtils.requestAudioFocus(activity, true);
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer
						.setOnCompletionListener(new PlaybackCompletionListener(
								this));

				// isPlaying and currentPlayer are set only after prepare has succeeded, so a file
				// that fails to load never becomes the current player.
				isPlaying = true;
				currentPlayer = this;
				mediaPlayer.start();
				startAnimation();
				if (message.direct == EMMessage.Direct.RECEIVE) {
					try {
						// isAcked is set before the ack call and reset if the call throws, so a
						// later playback tries again; group chats are marked acked without sending
						// a read ack.
						if (!message.isAcked) {
							message.isAcked = true;
							// 确认消息已读
							if (chatType != EMMessage.ChatType.GroupChat) {
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
							}
						}
					} catch (Exception e) {
						message.isAcked = false;
					}
					if (!message.isListened()) {
						// 标记消息已听
						if (unreadDot != null
								&& unreadDot.getVisibility() == View.VISIBLE) {
							unreadDot.setVisibility(View.INVISIBLE);
							EMChatManager.getInstance().setMessageListened(
									message);
						}

					}

				}

			} catch (Exception e) {
			}

		}
	}

	/**
	 * 获取当前使用的MediaPlayer实例。
	 * 
	 * @return 当前使用的MediaPlayer实例。
	 */
	public MediaPlayer getPlayer() {
		return mediaPlayer;
	}

	/**
	 * 启动语音播放的图标动画。
	 */
	private void startAnimation() {
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIcon.setImageResource(R.anim.voice_to_icon);
		}
		// The resource must be an animation list, because the drawable is cast to
		// AnimationDrawable; stopPlaying later stops this same instance.
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
	}

	@Override
	public void onClick(View v) {
		String downloadingHint = activity.getResources().getString(
				R.string.Is_download_voice_click_later);
		// Clicking the message that is playing stops it and returns, so the click works as a
		// toggle; any other playing message is stopped before this one starts.
		if (isPlaying) {
			if (((ChatActivity) activity).playMsgId != null
					&& ((ChatActivity) activity).playMsgId.equals(message.getMsgId())) {
				currentPlayer.stopPlaying();
				return;
			}
			currentPlayer.stopPlaying();
		}
		if (message.direct == EMMessage.Direct.SEND) {
			// 播放本地语音文件
			playFile(body.getLocalUrl());
		} else {
			// A received message plays only once it is downloaded: SUCCESS plays the local file if
			// it exists, INPROGRESS shows the still-downloading hint, and FAIL shows the hint and
			// fetches again; any other status does nothing.
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(body.getLocalUrl());
				if (file.exists() && file.isFile()) {
					playFile(body.getLocalUrl());
				} else {
					System.err.println("file not exist");
				}
			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();
				// 重新执行下载操作
				new FetchMessageTask(this).execute();
			}

		}
	}

	final EMMessage message;
	final BaseAdapter adapter;
	final VoiceMessageBody body;
	final ImageView voiceIcon;
	final ImageView unreadDot;
	/** 所属的活动实例。 */
	final Activity activity;

	/**
	 * Package-visible so the completion listener can release it and clear it.
	 */
	MediaPlayer mediaPlayer = null;
	/** 语音播放的图标动画。 */
	private AnimationDrawable animation = null;
	/** 消息的会话类型。 */
	private EMMessage.ChatType chatType;
}
