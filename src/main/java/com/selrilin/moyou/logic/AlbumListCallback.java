package com.selrilin.moyou.logic;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.entity.AlbumModel;
import com.selrilin.moyou.ui.PhotoSelectorActivity;

import java.util.List;

/** Passes the albums to the listener on the thread that asked for them. */
class AlbumListCallback extends Handler {

	final PhotoSelectorDomain domain;
	final PhotoSelectorActivity.AlbumListListener listener;

	AlbumListCallback(PhotoSelectorDomain domain, PhotoSelectorActivity.AlbumListListener listener) {
		this.domain = domain;
		this.listener = listener;
	}

	/**
	 * msg.obj must be the list AlbumListTask sends; the cast is unchecked, so a wrong type shows
	 * only when the listener reads it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		listener.onAlbumsLoaded((List<AlbumModel>) msg.obj);
	}
}
