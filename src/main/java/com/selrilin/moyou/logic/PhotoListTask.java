package com.selrilin.moyou.logic;

import android.os.Message;

/** Reads every picture off the main thread and hands them to the callback. */
class PhotoListTask implements Runnable {

	final PhotoSelectorDomain domain;
	final PhotoListCallback callback;

	PhotoListTask(PhotoSelectorDomain domain, PhotoListCallback callback) {
		this.domain = domain;
		this.callback = callback;
	}

	@Override
	public void run() {
		// obtainMessage binds the message to callback, so it is delivered on the callback's looper
		// thread.
		Message msg = callback.obtainMessage();
		msg.obj = domain.albumController.getCurrent();
		callback.sendMessage(msg);
	}
}
