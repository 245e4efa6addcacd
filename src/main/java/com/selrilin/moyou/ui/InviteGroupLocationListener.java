/*
 * On a location fix, stores latitude and longitude in the activity, then starts the group-list
 * load. The fields are set first so they hold the new fix when loadGroupList runs. onStart does
 * nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class InviteGroupLocationListener implements LocationListener {

    private final InviteGroupActivity activity;

    /* package */ InviteGroupLocationListener(final InviteGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        this.activity.latitude = location.getLatitude();
        this.activity.longitude = location.getLongitude();
        this.activity.loadGroupList();
    }
}
