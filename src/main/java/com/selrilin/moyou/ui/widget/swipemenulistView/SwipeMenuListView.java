package com.selrilin.moyou.ui.widget.swipemenulistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped left to show a menu made by a SwipeMenuCreator. Menu taps and
 * open/close events report the row's data position (header rows not counted).
 */
public class SwipeMenuListView extends ListView {

    /**
     * If the listener returns true, the menu stays open.
     */
    public interface OnMenuItemClickListener {
        /** Returns false to close the menu afterwards. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface SwipeMenuStateListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    /**
     * NONE means the gesture is still undecided, X means the row is being swiped, and Y means a
     * vertical scroll that is left to the list.
     */
    private static final int TOUCH_NONE = 0, TOUCH_X = 1, TOUCH_Y = 2;

    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeMenuStateListener menuStateListener;

    private final int touchSlop;
    /**
     * startOffset is the row's offset at touch down, so dragging an open row continues from -menu
     * width rather than from 0.
     */
    private float downX, downY, startOffset;
    private int touchState = TOUCH_NONE;
    private SwipeMenuLayout touchView;
    /**
     * At most one row is open, and opening another row closes this one first.
     */
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old rows belong to the old adapter, so the reference is dropped and they are never
        // closed through it later.
        openView = null;
        // null is passed on unwrapped so the list can be cleared.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnMenuStateListener(SwipeMenuStateListener listener) {
        this.menuStateListener = listener;
    }

    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        // With no listener set, this counts as false and the menu closes.
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(layout.position, menu, index);
        if (!keepOpen) {
            closeMenu(layout);
        }
    }

    private void openMenu(SwipeMenuLayout layout) {
        if (openView != null && openView != layout) {
            closeMenu(openView);
        }
        layout.open();
        openView = layout;
        if (menuStateListener != null) {
            menuStateListener.onMenuOpen(layout.position);
        }
    }

    private void closeMenu(SwipeMenuLayout layout) {
        // A close is reported only if the row really was open; closing a closed row sends nothing.
        boolean wasOpen = layout.isOpen();
        layout.close();
        if (openView == layout) {
            openView = null;
        }
        if (wasOpen && menuStateListener != null) {
            menuStateListener.onMenuClose(layout.position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows swallow their own touches; horizontal drags are taken here first.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            // ACTION_DOWN is never intercepted, so the row still gets its own press. State is set
            // up here because onTouchEvent may never see the down.
            return super.onInterceptTouchEvent(ev);
        }
        // Returning true sends ACTION_CANCEL to the touched child, and the remaining moves arrive
        // at onTouchEvent already in state X.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchView != null
                && touchState == TOUCH_NONE && isHorizontalDrag(ev)) {
            touchState = TOUCH_X;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition counts header rows, and subtracting the first visible position gives the
        // child index on screen.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // Header and footer rows are not SwipeMenuLayouts, and rows without a menu are not
        // tracked, so neither can be swiped.
        touchView = child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).hasMenu()
                ? (SwipeMenuLayout) child : null;
        startOffset = touchView == null ? 0 : touchView.getOffset();
        // A touch anywhere else closes the open row. Touching the open row leaves it open so it
        // can be dragged shut.
        if (openView != null && openView != touchView) {
            closeMenu(openView);
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A drag counts as horizontal only after it passes the slop and moves more sideways than
        // vertically.
        return dx > touchSlop && dx > dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches this point only when no row consumed it. Running startTouch again
                // reads the same point.
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE && touchView != null) {
                    if (isHorizontalDrag(ev)) {
                        touchState = TOUCH_X;
                        cancelListTouch(ev);
                    } else if (Math.abs(ev.getY() - downY) > touchSlop) {
                        // Once a drag is decided as vertical, the row is not swiped for the rest
                        // of this gesture.
                        touchState = TOUCH_Y;
                    }
                }
                if (touchState == TOUCH_X) {
                    // The row follows the finger from its starting offset, and setOffset clamps
                    // the result. For example, a start of -200 plus a 50 px move right gives -150.
                    touchView.setOffset(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_X) {
                    // The state is reset first so the next gesture starts undecided. With a 200 px
                    // menu, ending at -120 opens the row and ending at -80 closes it.
                    touchState = TOUCH_NONE;
                    // Past half the menu width it opens, otherwise it springs back.
                    if (-touchView.getOffset() > touchView.menuView.getMenuWidth() / 2f) {
                        openMenu(touchView);
                    } else {
                        closeMenu(touchView);
                    }
                    // The event is consumed so the list does not also treat the lift as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Stops the list's own press and click once a row is being swiped. */
    private void cancelListTouch(MotionEvent ev) {
        // A copy is changed so the move event being handled is left intact. super skips this
        // class's own swipe handling.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
