/*
 * Turns the add-request response into UI changes on the handler's thread. The loading view is
 * hidden first for every message, including unknown codes.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class AddRequestHandler extends Handler {

	final AddRequestActivity activity;
	
	AddRequestHandler(AddRequestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {  
		activity.hideLoading();
		switch (msg.what) {
		case 15:
			String result = msg.obj.toString();
			if (activity.checkResponse(result)) {
				 // A plain substring test on the response, so a response that passes checkResponse
				 // but lacks a result of 1 leaves the screen open with no toast.
				 if (result.contains("\"result\":1")) {
					 activity.showToast("请求已发送");
					 activity.setResult(2);
					 activity.finish();
				 }
			}
			break; 
		case 16: 
			activity.showToast("发送失败");
			break; 
		}
	}
}
