/*
 * Touch-outside listener for a post's picture grid, holding the row holder and adapter it was
 * built with; onTouchOutside returns false for every position.
 */
package com.selrilin.moyou.ui.adapters;

import com.selrilin.moyou.ui.widget.ExpandGridView;

class MyInvitationGridListener implements ExpandGridView.OnTouchOutsideListener {

	final MyInvitationAdapter.InvitationItemHolder holder;
	final MyInvitationAdapter adapter;

	MyInvitationGridListener(MyInvitationAdapter.InvitationItemHolder holder ,MyInvitationAdapter adapter ){
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public boolean onTouchOutside(int position) {
		return false;
	}
}
