/*
 * Ends a voice playback when the media player finishes: the player is released and the field is
 * cleared before stopPlaying runs, so stopPlaying skips its own stop and release.
 */
package com.selrilin.moyou.logic;

import android.media.MediaPlayer;

/**
 * 播放器完成的事件。
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	/**
	 * 播放完成事件的构造函数。
	 * 
	 * @param inst
	 *            语音消息播放器实例。
	 */
	PlaybackCompletionListener(VoiceMessagePlayer inst) {
		player = inst;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stopPlaying();
	}

	/** 语音消息播放器实例。 */
	final VoiceMessagePlayer player;
}
