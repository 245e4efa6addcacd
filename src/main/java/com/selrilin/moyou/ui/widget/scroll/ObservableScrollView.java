/*
 * Reports a ScrollView's vertical offset and direction to ScrollCallbacks, using the offset the
 * framework passes to onScrollChanged. Every third moving scroll step also fires
 * onScrollStateChanged with the latest direction. A clamped overscroll beyond 300 pixels fires
 * onScrollReset. Touch handling mirrors ObservableListView: down and up events go to the
 * callbacks, and a downward drag at the top is offered to a parent view group. Only the two
 * offsets are kept across instance state.
 */
package com.selrilin.moyou.ui.widget.scroll;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and direction to a ScrollCallbacks.
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    // Set on touch down, cleared after the first scroll report
    private boolean firstScroll;
    // For store the last scroll height
    private int prevScrollY;
    /**
     * Last offset seen by onScrollChanged and the value getCurrentScrollY returns. It is only
     * updated while callbacks are set.
     */
    private int scrollY;
    // The current scroll state;
    private ScrollState scrollState;
    private ScrollCallbacks callbacks;

    private ViewGroup touchInterceptionView;
    private boolean touchDown;
    private boolean intercepting;
    private MotionEvent lastMotionEvent;

    /**
     * Counts the scroll steps that moved the view since the last direction report. It goes back to
     * 0 each time it reaches 3.
     */
    int scrollCount = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the state built by onSaveInstanceState. Only the two offsets are restored; the
        // direction and the step counter are not.
        SavedState ss = (SavedState) state;
        prevScrollY = ss.prevScrollY;
        scrollY = ss.scrollY;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.prevScrollY = prevScrollY;
        ss.scrollY = scrollY;
        return ss;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // t is the new vertical scroll position in pixels.
            scrollY = t;
            // Update.
            callbacks.onScrollChanged(scrollY, firstScroll, touchDown);
            if (firstScroll) {
                firstScroll = false;
            }
            // Set direction.
            if (prevScrollY < scrollY) {
                // A step in either direction sets the direction and counts toward the next report.
                // An unchanged offset changes neither.
                scrollState = ScrollState.UP;
                scrollCount++;
            } else if (scrollY < prevScrollY) {
                scrollState = ScrollState.DOWN;
                scrollCount++;
            }

            // For example, three steps of 10 pixels upward fire onScrollStateChanged(UP) on the
            // third step. The steps up, up, down fire it with DOWN.
            if (scrollCount >= 3) {
                if (callbacks != null) {
                    callbacks.onScrollStateChanged(scrollState);
                }
                scrollCount = 0;
            }
            prevScrollY = scrollY;
        }
    }

    @Override
    protected void onOverScrolled(int sX, int sY, boolean cX, boolean cY) {
        super.onOverScrolled(sX, sY, cX, cY);

        // Fires only when the vertical scroll was clamped at an offset above 300, so clamping at
        // the top edge never triggers it.
        if (sY != 0 && cY && sY > 300) {
            if (callbacks != null) {
                callbacks.onScrollReset();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Detect when the item be touched.
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                // Down is read during interception because the view sees it here even when a child
                // then consumes it. It marks the next scroll report as the first one.
                case MotionEvent.ACTION_DOWN:
                    firstScroll = true;
                    touchDown = true;
                    callbacks.onDownMotionEvent();
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Detect when the item be released.
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                // Up or cancel ends the gesture. The drag state is cleared and the last direction
                // goes to the callbacks.
                case MotionEvent.ACTION_CANCEL:
                    intercepting = false;
                    touchDown = false;
                    lastMotionEvent = null;
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastMotionEvent == null) {
                        lastMotionEvent = ev;
                    }
                    // Positive when the finger moves down. The first move is compared with itself,
                    // which gives 0.
                    float diffY = ev.getY() - lastMotionEvent.getY();
                    lastMotionEvent = MotionEvent.obtainNoHistory(ev);
                    // Every move at or past the top returns false below, whether or not the parent
                    // takes it, so the ScrollView never handles such a move itself.
                    if (getCurrentScrollY() - diffY <= 0) {
                        // Can't scroll anymore.
                        if (intercepting) {
                            return false;
                        }
                        // Detect event be intercepted to parent.
                        ViewGroup parent = touchInterceptionView == null ?
                                (ViewGroup) getParent() : touchInterceptionView;
                        // Sums each ancestor's position minus its scroll, up to the parent, to
                        // turn this view's coordinates into the parent's.
                        float offsetX = 0;
                        float offsetY = 0;
                        for (View v = this; v != null; v = (View) v.getParent()) {
                            if (v == parent) {
                                break;
                            }
                            offsetX += v.getLeft() - v.getScrollX();
                            offsetY += v.getTop() - v.getScrollY();
                        }
                        MotionEvent event = MotionEvent.obtainNoHistory(ev);
                        event.offsetLocation(offsetX, offsetY);
                        if (parent.onInterceptTouchEvent(event)) {
                            //   Operating the outer layout.
                            intercepting = true;
                            // The event is rewritten as a down and posted, so
                            // ScrollTouchDispatcher runs with the parent after this dispatch
                            // returns.
                            event.setAction(MotionEvent.ACTION_DOWN);
                            post(new ScrollTouchDispatcher(this, parent, event));
                        }
                        return false;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCallbacks(ScrollCallbacks listener) {
        this.callbacks = listener;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        this.touchInterceptionView = viewGroup;
    }

    // Exposed as public
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // When the position changes, scrollTo leads to onScrollChanged, which updates scrollY and
        // notifies the callbacks.
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        return scrollY;
    }

    /**
     * Parcelable holder for the two offsets. writeToParcel and the Parcel constructor must keep
     * the same field order.
     */
    static class SavedState extends BaseSavedState {

        int prevScrollY;
        int scrollY;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            prevScrollY = in.readInt();
            scrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(prevScrollY);
            out.writeInt(scrollY);
        }

        /**
         * Android rebuilds a saved state from a parcel through this static CREATOR field.
         */
        public static final Creator<ObservableScrollView.SavedState> CREATOR = new ScrollSavedStateCreator();

    }

}
