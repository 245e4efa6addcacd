/*
 * Turns each location fix into a reverse-geocode request on the activity's geoCoder, built from
 * the fix's latitude and longitude. This class handles no geocode result itself. onStart does
 * nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.selrilin.moyou.callback.LocationListener;

class MapLocationListener implements LocationListener {

    private final MapActivity activity;

    /* package */ MapLocationListener(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        this.activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

}
