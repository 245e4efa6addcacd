// Stand-in for the Sina Weibo share SDK: the share API itself. There is no Weibo app here: a share
// succeeds at once, and the answer comes back as the Weibo app sends it, by starting the sharing
// screen again (single top) with the error code in the intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

class WeiboShareApi implements IWeiboShareAPI {

    static final String ERROR_CODE = "_weibo_resp_errcode";

    @Override
    public boolean registerApp() {
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(ERROR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(ERROR_CODE, 2);
        response.errMsg = "";
        handler.onResponse(response);
        return true;
    }

    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        Intent answer = new Intent(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        answer.putExtra(ERROR_CODE, request.multiMessage != null && request.multiMessage.mediaObject != null ? 0 : 2);
        activity.startActivity(answer);
        return true;
    }
}
