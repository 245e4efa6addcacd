/*
 * Tapping any item in a swiped row's menu asks the fragment to delete the friend at that row's
 * position. The item index is not checked, and the method always returns false.
 */
package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenu;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuListView;

class ContactsPersonSwipeMenuListener implements SwipeMenuListView.OnMenuItemClickListener {

    final ContactsPersonFragment fragment;

    ContactsPersonSwipeMenuListener(ContactsPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        fragment.deleteFriend(position);
        return false;
    }
}
