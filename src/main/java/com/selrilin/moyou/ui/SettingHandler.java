/*
 * Applies the settings screen's network results on the handler's thread, choosing by message code
 * after hiding the loading indicator. Codes 15 (avatar), 1 (bind), 3 (unbind) and 5 (attribute
 * save) act only when checkResponse passes and the reply contains result 1. They then update the
 * in-memory user and its views and set modified. Codes 16, 2, 4 and 6 show failure toasts.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONObject;

class SettingHandler extends Handler {

    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 16:
                activity.showToast("保存失败");
                break;
            case 15:
                // Codes 15, 1, 3 and 5 must carry a non-null obj, since toString is called
                // directly.
                String response = msg.obj.toString();
                if (activity.checkResponse(response) && response.contains("\"result\":1")) {
                    activity.showToast("保存成功!");
                    activity.modified = true;

                    try {
                        JSONObject object = new JSONObject(response);
                        // optString yields an empty string when headImg is absent, and that empty
                        // value then replaces both the user's avatar and the stored preference.
                        String headImg = object.optString("headImg");
                        activity.user.setHeadImg(headImg);
                        PreferencesUtil.putString(activity, "user_headimg", headImg);
                        ImageLoaderUtil.getInstance().displayRoundedImage(activity.portraitView,
                                activity.user.getHeadImg(), R.drawable.defualt, 8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                String bindResponse = msg.obj.toString();
                if (activity.checkResponse(bindResponse) && bindResponse.contains("\"result\":1")) {
                    //绑定成功
                    activity.user.setIsbind(1);
                    activity.modified = true;
                    activity.updateQqBindText();
                }
                break;
            case 2:
                activity.showToast("绑定失败");
                break;
            case 3:
                String unbindResponse = msg.obj.toString();
                if (activity.checkResponse(unbindResponse) && unbindResponse.contains("\"result\":1")) {
                    //解绑成功
                    activity.user.setIsbind(0);
                    activity.updateQqBindText();
                    activity.modified = true;
                }
                break;
            case 4:
                activity.showToast("解绑失败");
                break;
            case 5:
                String saveResponse = msg.obj.toString();
                // This match includes the closing brace, so result must be the last key of the
                // reply object.
                if (activity.checkResponse(saveResponse) && saveResponse.contains("\"result\":1}")) {
                    activity.showToast("保存成功!");

                    // attribute names the field that the pending save changed. It is cleared after
                    // a successful save.
                    if (activity.attribute.equals("sex")) {
                        // Sex is toggled rather than read from the reply: a stored 男 becomes 女,
                        // and any other value becomes 男.
                        if (activity.user.getSex().equals("男")) {
                            activity.user.setSex("女");
                        } else {
                            activity.user.setSex("男");
                        }
                        activity.sexText.setText(activity.user.getSex());
                    } else if (activity.attribute.equals("birthday")) {
                        // The birthday text waits in pendingBirthday and is shown only once the
                        // server confirms the save.
                        activity.applyAttribute(activity.pendingBirthday);
                    }

                    activity.attribute = "";
                    activity.modified = true;
                }
                break;
            case 6:
                activity.showToast("修改性别失败");
                break;
        }
    }
}
