/*
 * Builds the swipe menu for message rows with a single delete item, sized so its text matches the
 * fragment's title.
 */
package com.selrilin.moyou.ui.fragment;

import android.graphics.Color;
import android.util.TypedValue;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenu;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuCreator;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuItem;
import com.selrilin.moyou.utils.CommonUtils;

class MessageSwipeCreator implements SwipeMenuCreator {

    final MessageFragment fragment;

    MessageSwipeCreator(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
        // set item background
        deleteItem.setBackground(fragment.getActivity().getApplicationContext().getResources()
                .getDrawable(R.drawable.delete));
        // Converts 70dp to pixels for the current screen. For example, at density 2.0 the item is
        // 140px wide.
        deleteItem.setWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                70, fragment.getResources().getDisplayMetrics()));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setTitleColor(Color.WHITE);
        // The title's text size is in pixels, so it is converted to sp because the menu item's
        // size is given in sp. This requires titleView to be set up before menus are built.
        deleteItem.setTitleSize(CommonUtils.pxToSp(fragment.getActivity(),
                fragment.titleView.getTextSize()));
        menu.addMenuItem(deleteItem);
    }
}
