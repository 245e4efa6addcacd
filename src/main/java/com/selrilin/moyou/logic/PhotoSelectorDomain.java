package com.selrilin.moyou.logic;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selrilin.moyou.ui.PhotoSelectorActivity;

@SuppressLint("HandlerLeak")
public class PhotoSelectorDomain {
	AlbumController albumController;

	public PhotoSelectorDomain(Context context) {
		albumController = new AlbumController(context);
	}

	/**
	 * Each call starts a new unpooled thread. Concurrent calls run in parallel and their callbacks
	 * may arrive in any order. The callback wraps the listener so results reach it through the
	 * callback, not from the worker thread directly.
	 */
	public void loadAlbums(PhotoSelectorActivity.AlbumListListener listener) {
		AlbumListCallback listenerCallback = new AlbumListCallback(this, listener);

		AlbumListTask albumListTask = new AlbumListTask(this, listenerCallback);
		Thread taskThread = new Thread(albumListTask);
		taskThread.start();
	}

	public void loadPhotos(PhotoSelectorActivity.PhotoListListener listener) {
		PhotoListCallback listenerCallback = new PhotoListCallback(this,
				listener);
		PhotoListTask photoListTask = new PhotoListTask(this, listenerCallback);
		Thread taskThread = new Thread(photoListTask);
		taskThread.start();
	}
	
	/**
	 * The album name is handed unchanged to the task, which decides how it matches albums.
	 */
	public void loadPhotosInAlbum(String albumName, PhotoSelectorActivity.AlbumListListener listener) {
		AlbumPhotosCallback listenerCallback = new AlbumPhotosCallback(this,
				listener);

		AlbumPhotosTask albumPhotosTask = new AlbumPhotosTask(this, albumName,
				listenerCallback);
		Thread taskThread = new Thread(albumPhotosTask);
		taskThread.start();
	}
}
