/*
 * ViewPager whose paging can be locked. While swipeLocked is true it neither intercepts nor
 * handles touches, so child views get them. An IllegalArgumentException from the base intercept
 * logic is printed and treated as no intercept.
 */
package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    private boolean swipeLocked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeLocked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, returns false without calling super, so the touch is not consumed.
        return !swipeLocked && super.onTouchEvent(ev);

    }

    public void toggleSwipeLocked() {
        swipeLocked = !swipeLocked;
    }

    public void setSwipeLocked(boolean lock) {
        swipeLocked = lock;
    }

    public boolean isSwipeLocked() {
        return swipeLocked;
    }

}
