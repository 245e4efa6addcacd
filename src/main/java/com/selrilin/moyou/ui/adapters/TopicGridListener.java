/*
 * Touch-outside handler for a reply row's picture grid; it always returns false and never reads
 * the stored holder or adapter.
 */
package com.selrilin.moyou.ui.adapters;

import com.selrilin.moyou.ui.widget.ExpandGridView;

class TopicGridListener implements ExpandGridView.OnTouchOutsideListener {
	final TopicReplyAdapter.TopicHolder holder;
	final TopicReplyAdapter adapter;

	TopicGridListener(TopicReplyAdapter.TopicHolder holder, TopicReplyAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public boolean onTouchOutside(int position) {
		return false;
	}
}
