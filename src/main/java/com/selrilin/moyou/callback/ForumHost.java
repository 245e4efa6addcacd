package com.selrilin.moyou.callback;

import android.content.Intent;

/**
 * The screen that holds ForumBaseFragment pages: the theme forum, or the ride-sharing and ride
 * forums (BaseForumActivity).
 */
public interface ForumHost {

	/**
	 * A false flag turns pull-to-refresh off.
	 */
	void setRefreshEnabled(boolean flag);

	boolean isHeaderHidden();

	void showHeader();

	void showLoading();

	void hideLoading();

	/**
	 * Lets a page start a screen whose result comes back to this host.
	 */
	void startActivityForResult(Intent intent, int requestCode);
}
