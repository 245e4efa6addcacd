/*
 * Relays the invitation request's outcome to the activity's handler: success posts code 15 with
 * the response string and failure an empty code 16, the two cases InvitationHandler switches on.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class InvitationResponseCallback extends ResponseCallback<String> {

	final MyInvitationActivity invitationActivity;

	InvitationResponseCallback(MyInvitationActivity activity) {
		this.invitationActivity = activity;
	}

	@Override
	public void onSuccess(String data) {
		Message msg = invitationActivity.handler.obtainMessage();
		msg.what = 15;
		msg.obj = data;
		invitationActivity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		invitationActivity.handler.sendEmptyMessage(16);
	}
}
