/*
 * Handles replies to a report request. A what 1 message whose response passes checkResponse shows
 * the report_success string; any other what value is ignored.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;

class ForumReportHandler extends Handler {

    final ForumBaseFragment fragment;

    ForumReportHandler(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                if (fragment.checkResponse(result)) {
                    fragment.showMessageRes(R.string.report_success);
                }
                break;
        }
    }
}
