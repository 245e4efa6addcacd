/*
 * Applies group-setting replies, hiding the loading indicator first for every message. Code 1
 * confirms a join-permission change, 15 a saved avatar and 78 newly uploaded pictures, while 2 and
 * 16 only show failure toasts. Successful 1 and 15 both set activity.edited.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.PicEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrilin.moyou.utils.ImageLoaderUtil;

class GroupSettingHandler extends Handler {

    final GroupSettingActivity activity;

    GroupSettingHandler(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 1:
                String join = msg.obj.toString();

                // The match needs "result":1 directly followed by a closing brace, so result must
                // be the reply's last member with no whitespace; {"msg":"ok","result":1} passes,
                // but {"result":1,"msg":"ok"} does not.
                if (activity.checkResponse(join)
                        && join.contains("\"result\":1}")) {
                    activity.showToast("保存成功!");
                    // The local value is flipped rather than read from the reply: 0 becomes 1, any
                    // other value becomes 0, and the label below is chosen from the new value.
                    if (activity.group.getJoinrequest() == 0) {
                        activity.group.setJoinrequest(1);
                    } else {
                        activity.group.setJoinrequest(0);
                    }

                    if (activity.group.getJoinrequest() == 0) {
                        activity.permissionView.setText("直接加入");
                    } else {
                        activity.permissionView.setText("审批加入");
                    }
                    activity.edited = true;
                }
                break;
            case 2:
                activity.showToast("修改性别失败");
                break;

            //上传的成功后返回的图像地址
            case 15:
                String data = msg.obj.toString();

                if (activity.checkResponse(data) && data.contains("\"result\":1")) {
                    activity.showToast("保存成功!");
                    activity.edited = true;
                    // The avatar flag is cleared once an avatar has been saved.
                    activity.pickingAvatar = false;
                    try {
                        JSONObject object = new JSONObject(data);
                        // optString gives an empty string when headImg is absent, and that value
                        // is still stored and displayed.
                        String headImg = object.optString("headImg");
                        activity.group.setHeadImg(headImg);
                        ImageLoaderUtil.getInstance().displayRoundedImage(activity.portraitView, activity.group.getHeadImg(),
                                R.drawable.defualt, 10);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                break;
            case 16:
                activity.showToast("保存失败");
                break;
            //上传的成功后返回的图像地址
            case 78:
                String pics = msg.obj.toString();

                if (activity.checkResponse(pics)) {
                    // The toast comes before parsing, so it still shows if pics is missing or the
                    // JSON fails to parse.
                    activity.showToast("上传成功!");
                    try {
                        JSONObject object = new JSONObject(pics);
                        List<PicEntity> list = new Gson().fromJson(object.optString("pics"),
                                new GroupSettingPicListTypeToken(this).getType());

                        if (list != null) {
                            // New pictures are appended to the group's existing list, and
                            // loadImageList is then called to show them.
                            activity.group.getPics().addAll(list);
                            activity.loadImageList();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
