/*
 * On a location fix, stores latitude and longitude in the activity and then requests the member
 * list. The coordinates are in place before requestMembers runs. onStart does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class MemberListLocationListener implements LocationListener {

    private final MemberListActivity activity;

    /* package */ MemberListLocationListener(final MemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        this.activity.latitude = location.getLatitude();
        this.activity.longitude = location.getLongitude();
        this.activity.requestMembers();
    }

}
