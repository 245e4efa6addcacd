package com.selrilin.moyou.ui.widget;

import android.view.View;

/**
 * CityDialog's confirm button: reports the picked province and city as one text (the province
 * alone when the city has its name, e.g. "北京"; else e.g. "广东广州"), then dismisses either way.
 */
class CityDialogConfirmListener implements View.OnClickListener {

    final CityDialog dialog;

    CityDialogConfirmListener(CityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An out-of-range province index reports nothing; an out-of-range city falls back to the
        // province alone.
        if (dialog.listener != null && dialog.selectedProvince < dialog.provinceNames.size()) {
            String province = dialog.provinceNames.get(dialog.selectedProvince);
            String city = dialog.selectedCity < dialog.cityNames.size()
                    ? dialog.cityNames.get(dialog.selectedCity) : "";
            dialog.listener.onConfirm(city.isEmpty() || city.equals(province) ? province : province + city);
        }
        dialog.dismiss();
    }
}
