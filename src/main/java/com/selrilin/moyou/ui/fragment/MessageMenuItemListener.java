/*
 * Deletes the conversation at the swiped row when a swipe-menu item is tapped. The menu index is
 * ignored, so any item acts as delete.
 */
package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenu;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuListView;

class MessageMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MessageFragment fragment;

    MessageMenuItemListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        fragment.deleteConversation(position);
        return false;
    }
}
