/*
 * Listens for the chat manager's new-message broadcast while the service runs: a receiver is
 * registered with priority 5 on start and unregistered on destroy. For each broadcast, the
 * receiver reads the msgid extra and looks that message up through the chat manager, discarding
 * the result.
 */
package com.selrilin.moyou.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.easemob.chat.EMChatManager;

public class MyService extends Service {
	private MessageReceiver receiver;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so any bind attempt throws.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			receiver = new MessageReceiver();
			IntentFilter msgfilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			msgfilter.setPriority(5);
			registerReceiver(receiver, msgfilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgId = intent.getStringExtra("msgid");
			EMChatManager.getInstance().getMessage(msgId);
		}
	}

}
