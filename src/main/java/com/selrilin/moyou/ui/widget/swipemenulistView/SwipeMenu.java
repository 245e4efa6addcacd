package com.selrilin.moyou.ui.widget.swipemenulistView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown when one row of a SwipeMenuListView is swiped open; made per row view type.
 */
public class SwipeMenu {

    private final Context context;
    /**
     * The order of addition is the button order left to right, and an item's place here is the
     * index a tap reports.
     */
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /**
     * Returns the list itself, not a copy, so a creator can fill the menu through it too.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    /** View type of the row (of the list's adapter) this menu belongs to. */
    public int getViewType() {
        return viewType;
    }
}
