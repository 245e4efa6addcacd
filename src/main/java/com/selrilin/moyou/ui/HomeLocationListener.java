/*
 * Uploads each received location's latitude and longitude for the home activity through
 * CoordinateReporter. The start callback does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class HomeLocationListener implements LocationListener {
	
	final HomeActivity activity;
	
	HomeLocationListener(HomeActivity activity) {
		this.activity = activity;
	}
	 
	@Override
	public void onReceiveLocation(BDLocation location) {
		com.selrilin.moyou.logic.CoordinateReporter.uploadCoordinate(activity,
				location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onStart() { 
	}
}
