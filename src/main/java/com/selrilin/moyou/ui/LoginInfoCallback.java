/*
 * Receives a user-info JSON object, stores it as the activity's qqUserInfo and then calls
 * loginThirdParty. The field is set first so it is in place when that call runs. onStart and
 * onFailure only hide the loading indicator.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

import org.json.JSONObject;

class LoginInfoCallback extends ResponseCallback<JSONObject> {

    private final LoginActivity activity;

    /* package */ LoginInfoCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject res) {
        super.onSuccess(res);
        this.activity.qqUserInfo = res;
        this.activity.loginThirdParty();
    }

    @Override
    public void onFailure(IOException ex) {
        this.activity.hideLoading();
    }

    @Override
    public void onStart() {
        this.activity.hideLoading();
    }

}
