/*
 * Passes a successful fetch response to the home activity's handler as what 1 with the response
 * text. Failure is not overridden here.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

class HomeFetchCallback extends ResponseCallback<String> {
	
	final HomeActivity activity;
	
	HomeFetchCallback(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) { 
		Message msg = activity.handler.obtainMessage();
		msg.obj = result;
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
