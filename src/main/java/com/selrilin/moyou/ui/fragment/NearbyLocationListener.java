/*
 * Handles location results for the nearby screen.
 */
package com.selrilin.moyou.ui.fragment;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;
import com.selrilin.moyou.logic.CoordinateReporter;

class NearbyLocationListener implements LocationListener {

    final NearbyFragment fragment;

    NearbyLocationListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each fix is uploaded first and then stored on the fragment. initTabs runs last, so the
        // tabs are built with the new coordinates.
        CoordinateReporter.uploadCoordinate(fragment.getActivity(), location.getLatitude(),
                location.getLongitude());
        fragment.latitude = location.getLatitude();
        fragment.longitude = location.getLongitude();
        fragment.initTabs();
    }

    @Override
    public void onStart() {
        // onStart shows this fixed message every time location starts, before any result arrives.
        fragment.showMessage("定位失败，请重试！");
    }
}
