/*
 * Re-downloads a voice message off the UI thread through the chat manager's asyncFetchMessage,
 * then, back on the UI thread, refreshes the player's adapter so the list redraws.
 */
package com.selrilin.moyou.logic;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

/**
 * 调用EMChatManager的asyncFetchMessage接口的异步任务。
 */
class FetchMessageTask extends AsyncTask<Void, Void, Void> {

	/**
	 * 异步拉取任务实例。
	 * @param inst 语音播放器的实例。 
	 */
	FetchMessageTask(VoiceMessagePlayer inst) {
		player = inst;
	}

	@Override
	protected Void doInBackground(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(player.message);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		player.adapter.notifyDataSetChanged();
	}

	/** 语音消息播放器实例。 */
	final VoiceMessagePlayer player;
}
