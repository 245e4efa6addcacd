/*
 * GridView that measures to the full height of its content, so it does not scroll by itself. Its
 * touch handling can be switched off through setClickable. With an OnTouchOutsideListener set,
 * touches outside any item are reported to the listener, and its answer decides whether the event
 * is consumed.
 */
package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExpandGridView extends GridView {

    private boolean touchEnabled = true;
    private OnTouchOutsideListener touchListener;

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context) {
        super(context);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only records the flag; super.setClickable is not called.
        touchEnabled = clickable;
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to
        // fit. AT_MOST lets the grid take all the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While touches are disabled, every event is intercepted away from the item views, and
        // onTouchEvent then returns false.
        return !touchEnabled || (super.onInterceptTouchEvent(ev));
    }

    public interface OnTouchOutsideListener {
        boolean onTouchOutside(int action);
    }

    public void setOnTouchOutsideListener(OnTouchOutsideListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (touchEnabled) {
            if (touchListener == null) {
                return super.onTouchEvent(event);
            }
            if (!isEnabled()) {
                return (isClickable() || isLongClickable());
            }
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            int motionPosition = pointToPosition(x, y);
            // A point off every item gives INVALID_POSITION. Super still processes the event, but
            // the result comes from the listener.
            if (motionPosition == INVALID_POSITION) {
                super.onTouchEvent(event);
                handled = touchListener.onTouchOutside(event.getActionMasked());
            } else {
                handled = super.onTouchEvent(event);
            }
        }
        return handled;
    }
}
