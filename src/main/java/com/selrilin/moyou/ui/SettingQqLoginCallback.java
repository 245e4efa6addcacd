/*
 * Continues QQ binding when the login request returns. Success runs the base handling, then
 * submitQqBinding. Failure and start both hide the loading indicator, so no indicator remains
 * while this request runs.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

import org.json.JSONObject;

class SettingQqLoginCallback extends ResponseCallback<JSONObject> {

    final SettingActivity activity;

    SettingQqLoginCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject object) {
        super.onSuccess(object);
        activity.submitQqBinding();
    }

    @Override
    public void onFailure(IOException e) {
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        activity.hideLoading();
    }
}
