/*
 * Applies, on the handler's thread, the results that CarListCallback and PraiseCallback post:
 * codes 15 and 16 for the car list request, and 1 and 2 for a praise request. Every message first
 * clears the loading state, whatever its code, so a failed request also ends the loading
 * indicator.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

class CarListHandler extends Handler {

    final CarListActivity activity;

    CarListHandler(CarListActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs before the switch, so even an unmatched code clears the loading flag.
        activity.hideLoading();
        activity.loading = false;
        switch (msg.what) {
            case 15:
                String result = msg.obj.toString();
                // parseEngines runs only when checkResponse accepts the body; otherwise this
                // message changes nothing more.
                if (activity.checkResponse(result)) {
                    activity.parseEngines(result);
                }
                break;
            case 16:
                activity.showToast("获取失败");
                break;
            case 1:
                String response = msg.obj.toString();
                if (activity.checkResponse(response)) {
                    activity.showToast("点赞成功");
                    // The row the reply is for; -1 would mean none, and then only the toast is
                    // shown.
                    int praisePosition = msg.arg1;
                    if (praisePosition != -1) {
                        // Updates the cached row in place: a num of 4 becomes 5, and ispraise is
                        // set to 1.
                        activity.engines.get(praisePosition).setNum(activity.engines.get(praisePosition).getNum() + 1);
                        activity.engines.get(praisePosition).setIspraise(1);
                        UserEntity user = new UserEntity();
                        user.setNickName(PreferencesUtil.getString(activity, "user_nickname"));
                        user.setId(PreferencesUtil.getString(activity, "user_id"));
                        List<UserEntity> ulist = activity.engines.get(praisePosition).getUlist();
                        if (ulist == null) {
                            ulist = new ArrayList<>();
                        }
                        // Index 0 puts the current user, built from the stored nickname and id,
                        // first in the row's praiser list; a row without a list gets a new one.
                        ulist.add(0, user);
                        activity.engines.get(praisePosition).setUlist(ulist);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                activity.showToast("点赞失败");
                break;
        }
    }
}
