/*
 * Handles invitation-load results on the handler's thread: every message first hides the loading
 * indicator and clears the activity's loading flag, then code 15 parses the topics if
 * checkResponse accepts the data and code 16 shows a failure toast.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class InvitationHandler extends Handler {

	final MyInvitationActivity invitationActivity;

	InvitationHandler(MyInvitationActivity activity) {
		this.invitationActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		invitationActivity.hideLoading();
		invitationActivity.loading = false;
		switch (msg.what) {
		case 15://成功获得数据
			String data = msg.obj.toString();
			if (invitationActivity.checkResponse(data)) {
				invitationActivity.parseTopics(data);
			}
			break;
		case 16:
			invitationActivity.showToast("获取失败");
			break;
		}
	}
}
