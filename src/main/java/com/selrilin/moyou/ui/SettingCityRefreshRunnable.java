/*
 * Loads cityNames into the picker, selects cityIndex, redraws it and then refreshes the
 * selected-city display. Both fields must be set before this runs.
 */
package com.selrilin.moyou.ui;

class SettingCityRefreshRunnable implements Runnable {

    final SettingCityActivity activity;

    SettingCityRefreshRunnable(SettingCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cityPicker.setData(activity.cityNames);// 给控件赋值
        activity.cityPicker.setDefault(activity.cityIndex);
        activity.cityPicker.invalidate();

        activity.showSelectedCity();
    }
}
