/*
 * Writes the city chosen in a CityDialog into the activity's input field, which
 * ModifySettingHandler later returns as new_value. Cancelling leaves the field unchanged.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.ui.widget.CityDialog;

class ModifySettingCityListener implements CityDialog.OnCityChosenListener {

    private final ModifySettingActivity activity;

    /* package */ ModifySettingCityListener(final ModifySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(String s) {
        this.activity.inputView.setText(s);
    }

}
