/*
 * Posted task that moves the welcome screen on to its guide by calling navigateToGuide when it
 * runs.
 */
package com.selrilin.moyou.ui;

/** 欢迎页跳转任务 */
class WelcomeTimeoutRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeTimeoutRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateToGuide();
    }
}
