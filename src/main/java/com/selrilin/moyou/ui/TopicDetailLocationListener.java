/*
 * Stores each received location's latitude and longitude on the topic detail screen. The start
 * callback does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

/** 定位监听 */
class TopicDetailLocationListener implements LocationListener {

    final TopicDetailActivity activity;

    TopicDetailLocationListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each update overwrites the previous coordinates, so the screen holds only the latest
        // fix.
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
    }
}
