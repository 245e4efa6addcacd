package com.selrilin.moyou.callback;

/**
 * Share result observer of ShareManager: onProgress on success, onComplete on cancel, onError on
 * failure. The first argument is the share channel.
 */
public interface ProgressListener {

	void onProgress(int channel);

	void onError(int channel, int code, String message);

	/**
	 * Called on cancel, not on success; success goes to onProgress.
	 */
	void onComplete(int channel);
}
