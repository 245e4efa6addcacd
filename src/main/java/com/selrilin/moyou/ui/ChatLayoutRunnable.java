/*
 * When run, sets one fixed layout state on the chat screen, hiding two of the activity's views and
 * showing two; GONE frees the space, while INVISIBLE keeps it.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ChatLayoutRunnable implements Runnable {

    final ChatActivity activity;

    ChatLayoutRunnable(ChatActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.goneView.setVisibility(View.GONE);
        activity.invisibleView.setVisibility(View.INVISIBLE);
        activity.visibleView.setVisibility(View.VISIBLE);
        activity.otherVisibleView.setVisibility(View.VISIBLE);
    }
}
