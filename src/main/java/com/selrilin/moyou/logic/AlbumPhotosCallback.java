package com.selrilin.moyou.logic;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.ui.PhotoSelectorActivity;

import java.util.List;

/** Passes an album's pictures to the listener on the thread that asked for them. */
class AlbumPhotosCallback extends Handler {

	final PhotoSelectorDomain domain;
	final PhotoSelectorActivity.AlbumListListener listener;

	AlbumPhotosCallback(PhotoSelectorDomain domain, PhotoSelectorActivity.AlbumListListener listener) {
		this.domain = domain;
		this.listener = listener;
	}

	/**
	 * msg.obj must be the list AlbumPhotosTask sends; the cast is unchecked, so a wrong type shows
	 * only in the listener.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		listener.onPhotosLoaded((List<PhotoModel>) msg.obj);
	}
}
