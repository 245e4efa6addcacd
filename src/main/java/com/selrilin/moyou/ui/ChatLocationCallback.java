/*
 * Receives location fixes for a ChatActivity: while the activity is not finishing, it uploads the
 * coordinates through CoordinateReporter and stores the latitude and longitude on the activity's
 * fields.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;
import com.selrilin.moyou.logic.CoordinateReporter;

class ChatLocationCallback implements LocationListener {
	final ChatActivity chatActivity;

	ChatLocationCallback(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix that arrives after finish() is dropped, so a closing screen gets neither an upload
		// nor a field update.
		if (!chatActivity.isFinishing()) {
			CoordinateReporter.uploadCoordinate(chatActivity, location.getLatitude(), location.getLongitude());
			chatActivity.latitude = location.getLatitude();
			chatActivity.longitude = location.getLongitude();
		}
	}

	@Override
	public void onStart() {
		chatActivity.showToast("\u5b9a\u4F4D\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
	}
}
