/*
 * Receives taps on a swiped row's menu items, but takes no action for any position or item index
 * and always returns false.
 */
package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenu;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuListView;

class ContactsGroupSwipeMenuListener implements SwipeMenuListView.OnMenuItemClickListener {

    final ContactsGroupFragment fragment;

    ContactsGroupSwipeMenuListener(ContactsGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }
}
