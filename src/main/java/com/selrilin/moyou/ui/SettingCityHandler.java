/*
 * Handles the city save result on the handler's thread after hiding the loading indicator. An
 * accepted reply toasts, returns the city text to the caller and finishes the screen. Code 16 only
 * toasts.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SettingCityHandler extends Handler {

    final SettingCityActivity activity;

    SettingCityHandler(SettingCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 15:
                String response = msg.obj.toString();
                // The match includes the closing brace, so "result":1 must end the JSON object for
                // the save to count.
                if (activity.checkResponse(response) && response.contains("\"result\":1}")) {
                    activity.showToast("保存成功!");

                    Intent intent = new Intent();
                    intent.putExtra("new_value", activity.cityText.getText().toString());
                    // Result code 0 plus a new_value extra holding the city text hands the choice
                    // back before finishing.
                    activity.setResult(0, intent);
                    activity.finish();
                }
                break;
            case 16:
                activity.showToast("保存失败");
                break;
        }
    }
}
