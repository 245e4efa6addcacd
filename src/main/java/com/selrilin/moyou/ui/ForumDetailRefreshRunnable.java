package com.selrilin.moyou.ui;

/**
 * After the picture row is rebuilt, the input bar takes focus again.
 */
class ForumDetailRefreshRunnable implements Runnable {

    final ForumDetailBaseActivity activity;

    ForumDetailRefreshRunnable(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity is held until the runnable runs or is dropped.
     */
    @Override
    public void run() {
        activity.inputBar.requestFocus();
    }
}
