/*
 * Continues a QQ login after a non-empty result: saves the token, then fetches the profile;
 * helper.super() binds the inner superclass to helper.
 */
package com.selrilin.moyou.logic;

import org.json.JSONObject;

class QqLoginListener extends QqLoginHelper.BaseUiListener {

    final QqLoginHelper helper;

    QqLoginListener(QqLoginHelper helper) {
        helper.super();
        this.helper = helper;
    }

    @Override
    protected void onJsonResult(JSONObject response) {
        helper.saveToken(response);
        helper.fetchUserInfo();
    }
}
