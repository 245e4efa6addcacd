package com.selrilin.moyou.ui.widget.swipemenulistView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action button of a swipe menu: a title on a background, of a fixed width in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    /**
     * Left at 0, the title is drawn fully transparent, since 0 is a colour with zero alpha.
     */
    private int titleColor;
    /**
     * A size of 0 or less keeps the TextView's default text size.
     */
    private int titleSize;
    /**
     * null keeps the button's default background.
     */
    private Drawable background;
    /**
     * SwipeMenuView sums these widths into the menu width, so if every item has width 0 the row
     * cannot be swiped.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The string is resolved through the context given at construction.
     */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** Text size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
