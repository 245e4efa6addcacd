/*
 * Turns the car screen's network results into UI changes on the handler's thread. Delete results
 * arrive as 1 and 2, save results as 3 and 4, an add result as 15 and a publish failure as 16.
 * Each failure path makes saveButton clickable again so the user can retry. Each success path
 * shows a toast and finishes the activity, and the add and save paths first delete cached files.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selrilin.moyou.entity.EngineEntity;

import java.util.List;

import org.json.JSONObject;

/** 车辆添加Handler */
class CarAddHandler extends Handler {

    final CarAddActivity activity;

    CarAddHandler(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so the loading indicator is hidden for every code, including
        // ones no case matches.
        activity.hideLoading();
        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                if (activity.checkResponse(result)) {
                    // This is a plain substring test on the raw body. For example, {"result":1}
                    // finishes the screen with result code 7, but {"result": 1} with a space does
                    // not match, and the screen stays open with no toast.
                    if (result.contains("\"result\":1")) {
                        activity.showToast("删除成功");
                        activity.setResult(7);
                        activity.finish();
                    }
                }
                break;
            case 2:
                activity.saveButton.setClickable(true);
                activity.showToast("删除失败");
                break;
            case 3:
                String alterResult = msg.obj.toString();
                if (activity.checkResponse(alterResult)) {
                    activity.showToast("修改成功");
                    // Cached files are deleted before parsing, so they are gone even if the engine
                    // JSON below cannot be read.
                    activity.deleteCacheFiles();
                    // 解析多个车状况
                    try {
                        JSONObject jsonObject = new JSONObject(alterResult);
                        String engineJson = jsonObject.optString("engine");
                        Gson gson = new Gson();
                        // For example, a body {"engine":[{..},{..}]} yields two entities. Only the
                        // first is returned, under the extra "data" with result code 8. If the
                        // list is null or empty, no result is set here.
                        List<EngineEntity> list = gson.fromJson(engineJson, new CarAddEngineListTypeToken(this).getType());
                        if (list != null && list.size() > 0) {
                            EngineEntity engineEntity = list.get(0);
                            Intent intent = new Intent();
                            intent.putExtra("data", engineEntity);
                            activity.setResult(8, intent);
                        }
                    } catch (Exception e) {
                        // A parse error is only logged. The activity still finishes below, just
                        // without the code 8 result.
                        e.printStackTrace();
                    }
                    // Finishes whether or not the engine list was parsed, as long as checkResponse
                    // passed.
                    activity.finish();
                }
                break;
            case 4:
                activity.saveButton.setClickable(true);
                activity.showToast("修改失败");
                break;
            case 15:
                String addResult = msg.obj.toString();
                if (activity.checkResponse(addResult)) {
                    activity.showToast("添加成功");
                    activity.deleteCacheFiles();
                    // returnResult gets the raw add body before finish, so any result it sets
                    // reaches the caller.
                    activity.returnResult(addResult);
                    activity.finish();
                } else {
                    // An add that fails checkResponse is treated like a transport failure: the
                    // button is usable again and a failure toast is shown.
                    activity.saveButton.setClickable(true);
                    activity.showToast("添加失败");
                }
                break;
            case 16:
                activity.saveButton.setClickable(true);
                activity.showToast("发布失败");
                break;
        }
    }
}
