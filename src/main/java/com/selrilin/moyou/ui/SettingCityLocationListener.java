/*
 * Builds the city label from a location fix, but only when both province and city are non-null. A
 * province containing 市 is used alone. Otherwise province and city are joined, for example 广东省
 * with 广州市 gives 广东省广州市.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class SettingCityLocationListener implements LocationListener {

    final SettingCityActivity activity;

    SettingCityLocationListener(SettingCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location.getProvince() != null) {
            if (location.getCity() != null) {
                if (location.getProvince().contains("市")) {
                    activity.currentCity = location.getProvince();
                } else {
                    activity.currentCity = location.getProvince() + location.getCity();
                }
            }
        }
    }

    @Override
    public void onStart() {

    }
}
