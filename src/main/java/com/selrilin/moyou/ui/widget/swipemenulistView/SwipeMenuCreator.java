package com.selrilin.moyou.ui.widget.swipemenulistView;

/**
 * Fills the menu of a row. The list calls create; creators written against the older name
 * override createMenu instead, which create passes on to.
 */
public interface SwipeMenuCreator {

    default void create(SwipeMenu menu) {
        createMenu(menu);
    }

    /**
     * This does nothing by default, so if neither method is overridden every menu stays empty.
     */
    default void createMenu(SwipeMenu menu) {
    }
}
