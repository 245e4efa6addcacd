/*
 * Builds the swipe menu for a group-list row. It adds a single delete item that uses the delete
 * drawable as its background, the contacts_item_right_width dimension as its width, and a white
 * title sized from the fragment's textSize.
 */
package com.selrilin.moyou.ui.fragment;

import android.graphics.Color;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenu;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuCreator;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuItem;
import com.selrilin.moyou.utils.CommonUtils;

class ContactsGroupSwipeMenuCreator implements SwipeMenuCreator {

    final ContactsGroupFragment fragment;

    ContactsGroupSwipeMenuCreator(ContactsGroupFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void create(SwipeMenu menu) {
        // delete item shown when a row is swiped
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                fragment.getActivity());
        // Resources.getDrawable(int) is deprecated from API 22, which is the warning the method's
        // SuppressWarnings covers.
        deleteItem.setBackground(fragment.getActivity().getApplicationContext().getResources()
                .getDrawable(R.drawable.delete));
        // getDimensionPixelOffset truncates to whole pixels; for example, 70.6 px becomes 70.
        deleteItem.setWidth(fragment.getResources().getDimensionPixelOffset(
                R.dimen.contacts_item_right_width));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setTitleColor(Color.WHITE);
        // textSize is in pixels and is converted to sp for the text size.
        deleteItem.setTitleSize(CommonUtils.pxToSp(fragment.getActivity(), fragment.textSize));
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
