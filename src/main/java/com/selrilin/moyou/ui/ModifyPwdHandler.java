/*
 * Reports a password-change result. On a body containing result 1, it clears both password fields
 * and closes the screen. Otherwise it shows a failure toast.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class ModifyPwdHandler extends Handler {

    private final ModifyPwdActivity activity;

    /* package */ ModifyPwdHandler(final ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.hideLoading();
        switch (msg.what) {
            case 15:
                final String res = msg.obj.toString();
                // When checkResponse rejects the body, neither toast is shown here and the screen
                // stays open.
                if (this.activity.checkResponse(res)) {
                    // This substring test has no closing brace, so extra keys after result still
                    // count as success.
                    if (res.contains("\"result\":1")) {
                        this.activity.showToast("密码修改成功");
                        this.activity.newPwdInput.setText("");
                        this.activity.oldPwdInput.setText("");
                        this.activity.finish();
                    } else {
                        this.activity.showToast("密码修改失败");
                    }
                }
                break;
            case 16:
                this.activity.showToast("密码修改失败");
                break;
            default:
                break;
        }
    }

}
