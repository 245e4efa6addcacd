/*
 * Records each received location's coordinates and city name on the info completion activity for
 * later use. The start callback does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class InfoCompleteLocationListener implements LocationListener {

	final InfoCompleteActivity activity;
	
	InfoCompleteLocationListener(InfoCompleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
		activity.area = location.getCity();
	}

	@Override
	public void onStart() {
	}
}
