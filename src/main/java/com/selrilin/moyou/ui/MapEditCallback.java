/*
 * Chains two requests. When the first succeeds, its body is ignored and an editEngineGroup request
 * sets the group's addr attribute to the activity's address, reporting through the activity's
 * callback field. A failure of the first request skips the second and posts message 16.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;

class MapEditCallback extends ResponseCallback<String> {

    private final MapActivity activity;

    /* package */ MapEditCallback(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("attribute", "addr");
        params.put("value", this.activity.address);
        params.put("id", this.activity.groupId);
        HttpClient.request("editEngineGroup", params, this.activity.callback);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(16);
    }
}
