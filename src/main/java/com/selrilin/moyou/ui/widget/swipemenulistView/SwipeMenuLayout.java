package com.selrilin.moyou.ui.widget.swipemenulistView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * One list row: the adapter's view on top of its menu. Opening slides the content left by the menu
 * width and the menu in from the right edge.
 */
class SwipeMenuLayout extends FrameLayout {

    private View contentView;
    final SwipeMenuView menuView;
    /** Data position of the row (headers not counted). */
    int position;
    private boolean open;

    SwipeMenuLayout(Context context, View contentView, SwipeMenuView menuView) {
        super(context);
        this.menuView = menuView;
        // The menu view reads this back link on a tap to tell the list which row was tapped.
        menuView.layout = this;
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The menu is added first, so the content view added after it is drawn on top in the
        // FrameLayout.
        addView(menuView, new LayoutParams(menuView.getMenuWidth(), LayoutParams.MATCH_PARENT,
                Gravity.RIGHT));
        setContentView(contentView);
        setOffset(0);
    }

    View getContentView() {
        return contentView;
    }

    /** Puts a (possibly new) adapter view on top and closes the menu. */
    void setContentView(View view) {
        // If the adapter returned the same view, the menu is only closed. A new view is added
        // after the menu, so it sits above it.
        if (view != contentView) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        close();
    }

    boolean hasMenu() {
        // An empty menu, or items that all have width 0, make the row not swipeable.
        return menuView.getMenuWidth() > 0;
    }

    boolean isOpen() {
        return open;
    }

    /** Slides the content by offset pixels (0 closed, -menu width fully open). */
    void setOffset(float offset) {
        int width = menuView.getMenuWidth();
        // The offset is clamped to [-width, 0]. With width 200 and offset -250, the content moves
        // 200 left and the menu's translation is 0, so it sits against the right edge. At 0 the
        // menu is pushed 200 right, out of view.
        offset = Math.max(-width, Math.min(0, offset));
        contentView.setTranslationX(offset);
        menuView.setTranslationX(width + offset);
    }

    float getOffset() {
        // This is the already clamped value, so it always lies in [-menu width, 0].
        return contentView.getTranslationX();
    }

    void open() {
        open = true;
        setOffset(-menuView.getMenuWidth());
    }

    void close() {
        open = false;
        setOffset(0);
    }
}
