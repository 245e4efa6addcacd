/*
 * Finishes the setting screen after a successful save, returning the input field's text as
 * new_value with result code 0. Message 16 shows a failure toast.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;

class ModifySettingHandler extends Handler {

    private final ModifySettingActivity activity;

    /* package */ ModifySettingHandler(final ModifySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        this.activity.hideLoading();
        switch (msg.what) {
            case 15:
                final String response = msg.obj.toString();
                if (this.activity.checkResponse(response)) {
                    // The closing brace makes result the required last key. {"result":1} saves and
                    // closes, while {"result":1,"x":2} leaves the screen open with no toast.
                    if (response.contains("\"result\":1}")) {
                        this.activity.showToast("保存成功!");
                        final Intent intent = new Intent();
                        intent.putExtra("new_value", this.activity.inputView.getText().toString());
                        this.activity.setResult(0, intent);
                        this.activity.finish();
                    }
                }
                break;
            case 16:
                this.activity.showToast("保存失败");
                break;
            default:
                break;
        }
    }

}
