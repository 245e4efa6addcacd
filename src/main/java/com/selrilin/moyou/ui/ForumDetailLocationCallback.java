package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

/**
 * Keeps the fix sent with a reply.
 */
class ForumDetailLocationCallback implements LocationListener {

    final ForumDetailBaseActivity activity;

    ForumDetailLocationCallback(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is needed before the first fix arrives.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each fix overwrites both values. Until the first fix arrives, the fields keep their
        // prior values.
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
    }
}
