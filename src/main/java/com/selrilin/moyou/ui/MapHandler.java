/*
 * Finishes the map screen once the address save succeeds, returning the address and city to the
 * caller with result code 0. Message 16 shows a failure toast.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;

class MapHandler extends Handler {

    private final MapActivity activity;

    /* package */ MapHandler(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        this.activity.hideLoading();
        switch (msg.what) {
            case 15:
                final String response = msg.obj.toString();
                if (this.activity.checkResponse(response)) {
                    // The match includes the closing brace, so result must be the last key.
                    // {"result":1} matches, but {"result":1,"x":2} does not, and then the screen
                    // stays open with no toast.
                    if (response.contains("\"result\":1}")) {
                        this.activity.showToast("保存成功!");
                        final Intent intent = new Intent();
                        intent.putExtra("new_value", this.activity.address);
                        intent.putExtra("city", this.activity.city);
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
