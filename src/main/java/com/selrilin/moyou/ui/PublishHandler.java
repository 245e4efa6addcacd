/*
 * Applies the publish result on the handler's thread after hiding loading: an accepted response
 * toasts, deletes cache files and closes the screen, while a rejected response or code 2 failure
 * toasts and makes the save button clickable again.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class PublishHandler extends Handler {

	final PublishActivity publishActivity;

	PublishHandler(PublishActivity activity) {
		this.publishActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.publishActivity.hideLoading();
		String data;
		switch (msg.what) {
		case 1:
			data = msg.obj.toString();
			if (this.publishActivity.checkResponse(data)) {
				this.publishActivity.showToast("发布成功");
				this.publishActivity.deleteCacheFiles();
				this.publishActivity.finish();
			} else {
				this.publishActivity.saveButton.setClickable(true);
				this.publishActivity.showToast("发布失败");
			}
			break;
		case 2:
			this.publishActivity.showToast("发布失败");
			this.publishActivity.saveButton.setClickable(true);
			break;
		}
	}
}
