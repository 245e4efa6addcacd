/*
 * Records every location fix on the activity, but fills the address and city fields only for
 * network-based fixes.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;

import com.selrilin.moyou.callback.LocationListener;

class CreateGroupLocationListener implements LocationListener {

    final CreateGroupActivity activity;

    CreateGroupLocationListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
        if(location.getLocType() == BDLocation.TypeNetWorkLocation) {
            activity.addressView.setText(location.getAddrStr());
            // A province already containing 市 is shown alone, as with 北京市; otherwise province and
            // city are joined with no separator, so 广东省 and 广州市 give 广东省广州市.
            if(location.getProvince().contains("市")) {
                activity.cityView.setText(location.getProvince());
            } else {
                activity.cityView.setText(location.getProvince() + location.getCity());
            }
        }
    }

    @Override
    public void onStart() {

    }
}
