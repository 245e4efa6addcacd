package com.selrilin.moyou.logic;

import android.os.Message;

/** Reads the pictures of one album off the main thread and hands them to the callback. */
class AlbumPhotosTask implements Runnable {

	final PhotoSelectorDomain domain;
	final String albumName;
	final AlbumPhotosCallback callback;

	AlbumPhotosTask(PhotoSelectorDomain domain, String albumName, AlbumPhotosCallback callback) {
		this.domain = domain;
		this.albumName = albumName;
		this.callback = callback;
	}

	@Override
	public void run() {
		Message msg = callback.obtainMessage();
		// getAlbum turns a null albumName into "", so a null here never returns every picture.
		msg.obj = domain.albumController.getAlbum(albumName);
		callback.sendMessage(msg);
	}
}
