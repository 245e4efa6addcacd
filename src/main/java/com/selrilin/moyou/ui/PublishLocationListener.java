/*
 * Stores each received location's latitude and longitude on the publish activity and at once
 * uploads the pair through CoordinateReporter; onStart does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;
import com.selrilin.moyou.logic.CoordinateReporter;

class PublishLocationListener implements LocationListener{

	final PublishActivity publishActivity;

	PublishLocationListener(PublishActivity activity) {
		this.publishActivity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		this.publishActivity.lat = location.getLatitude();
		this.publishActivity.lng = location.getLongitude();
		// lat and lng are set before the upload reads them, so the stored and sent pair always
		// match.
		CoordinateReporter.uploadCoordinate(this.publishActivity,
				this.publishActivity.lat, this.publishActivity.lng);
	}

	@Override
	public void onStart() {
	}
}
