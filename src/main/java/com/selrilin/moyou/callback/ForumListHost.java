package com.selrilin.moyou.callback;

import android.widget.BaseAdapter;

/**
 * A forum list page (topics, ride-sharing posts, ride records) that ForumBaseFragment drives:
 * list actions, paging and item taps.
 */
public interface ForumListHost {

	ForumListHost getListHost();

	void initAdapter();

	String getListApi();

	String getLastReplyApi();

	BaseAdapter getAdapter();

	void openTopItem(int position);

	void openItem(int position);

	String getIdAt(int position);

	boolean hasTopList();

	int getCount();

	/**
	 * Id of the last loaded item, used as the paging cursor.
	 */
	String getLastId();

	/**
	 * Adds a page after the current items; refreshList replaces them.
	 */
	void appendList(String response);

	void refreshList(String response);
}
