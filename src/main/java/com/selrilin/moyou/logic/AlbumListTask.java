package com.selrilin.moyou.logic;

import android.os.Message;

/** Reads the albums off the main thread and hands them to the callback. */
class AlbumListTask implements Runnable {

	final PhotoSelectorDomain domain;
	final AlbumListCallback callback;

	AlbumListTask(PhotoSelectorDomain domain, AlbumListCallback callback) {
		this.domain = domain;
		this.callback = callback;
	}

	@Override
	public void run() {
		// obtainMessage binds the message to callback, so it is delivered on the callback's looper
		// thread.
		Message msg = callback.obtainMessage();
		msg.obj = domain.albumController.getAlbums();
		callback.sendMessage(msg);
	}
}
