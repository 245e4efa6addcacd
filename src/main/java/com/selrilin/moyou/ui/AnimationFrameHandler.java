/*
 * Each message shows one of the chat activity's animationFrames, chosen by what % 8, so what 9
 * shows frame 1.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class AnimationFrameHandler extends Handler {

    final ChatActivity activity;

    AnimationFrameHandler(ChatActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.animationImage.setImageDrawable(activity.animationFrames[msg.what % 8]);
    }
}
