package com.selrilin.moyou.callback;

/**
 * Share result observer handed to ShareManager.setCallback(ProgressListener); same callbacks as
 * ProgressListener.
 */
public interface ShareCallback extends ProgressListener {
}
