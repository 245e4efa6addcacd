/*
 * Tracks an estimated pixel scroll offset for a ListView, which itself exposes only item
 * positions, and reports that offset and the scroll direction to ScrollCallbacks. init installs
 * ListViewScrollListener through super, so every onScroll reaches dispatchScrollChange;
 * setOnScrollListener only stores the app's listener for that relay. dispatchScrollChange caches
 * item heights by position and adds or subtracts them as the first visible position moves. The
 * touch overrides send down and up events to the callbacks. When the list is at its top and the
 * finger drags down, they offer the move to a parent view group. The offsets and the height cache
 * are kept across instance state.
 */
package com.selrilin.moyou.ui.widget.scroll;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports its scroll position and direction to a ScrollCallbacks.
 */
public class ObservableListView extends ListView implements Scrollable {

    private AbsListView.OnScrollListener internalScrollListener;
    /**
     * Package-visible so that ListViewScrollListener can forward events to it. It is null when the
     * app has set none.
     */
    AbsListView.OnScrollListener userScrollListener;

    /**
     * previousScrollY holds the offset from the last report and is used to set the direction.
     * currentScrollY is the value that getCurrentScrollY returns.
     */
    private int previousScrollY;
    private int currentScrollY;

    private ScrollCallbacks callbacks;
    /**
     * Holds the direction from the latest dispatchScrollChange and is passed to
     * onUpOrCancelMotionEvent. It is null until the first report.
     */
    private ScrollState scrollState;

    // For scroll listener
    private int lastFirstVisiblePosition;
    /**
     * Height of the item that was first visible at the last report. It is -1 until first measured,
     * and it is added to scrollOffset once that item scrolls out above the list.
     */
    private int prevChildHeight = -1;
    /**
     * Sum of the heights of the items above the first visible one, estimated wherever heights were
     * not cached.
     */
    private int scrollOffset;

    // For child height cache
    private SparseIntArray childHeights;

    // For interception
    private ViewGroup touchInterceptionView;
    private boolean touchDown;
    /**
     * Set once a parent has taken over the drag. Later moves at the top return false until up or
     * cancel clears it.
     */
    private boolean intercepting;
    private MotionEvent lastMotionEvent;

    // Set on touch down, cleared after the first scroll report
    private boolean firstScroll;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Must go through super.setOnScrollListener, because this class's override only stores the app
     * listener and would never register the internal one.
     */
    private void init() {
        childHeights = new SparseIntArray();
        internalScrollListener = new ListViewScrollListener(this);
        super.setOnScrollListener(internalScrollListener);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState. All tracking fields are restored,
        // so the next dispatchScrollChange continues from the saved offset.
        SavedState ss = (SavedState) state;
        lastFirstVisiblePosition = ss.firstVisiblePosition;
        prevChildHeight = ss.prevChildHeight;
        scrollOffset = ss.scrollOffset;
        previousScrollY = ss.previousScrollY;
        currentScrollY = ss.currentScrollY;
        childHeights = ss.childHeights;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.firstVisiblePosition = lastFirstVisiblePosition;
        ss.prevChildHeight = prevChildHeight;
        ss.scrollOffset = scrollOffset;
        ss.previousScrollY = previousScrollY;
        ss.currentScrollY = currentScrollY;
        ss.childHeights = childHeights;
        return ss;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Detect when the item be touched.
        if (callbacks != null) {
            // Down is read during interception because the list sees it here even when an item
            // then consumes it. It marks the next scroll report as the first one.
            switch (ev.getActionMasked()) {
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
                // Up or cancel ends the gesture. The drag state is cleared and the last direction
                // goes to the callbacks.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    intercepting = false;
                    touchDown = false;
                    lastMotionEvent = null;
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move has no earlier event, so it is compared with itself and diffY
                    // is 0.
                    if (lastMotionEvent == null) {
                        lastMotionEvent = ev;
                    }
                    // Positive when the finger moves down. For example, moving from y 300 to y 320
                    // gives 20.
                    float diffY = ev.getY() - lastMotionEvent.getY();
                    // A copy is kept because the framework reuses the passed event after dispatch.
                    lastMotionEvent = MotionEvent.obtainNoHistory(ev);
                    // True when the drag would take the offset to or past the top. For example, a
                    // scroll Y of 10 with a diffY of 20 gives -10.
                    if (getCurrentScrollY() - diffY <= 0) {
                        // Can't scroll anymore.
                        if (intercepting) {

                            // A parent already owns this drag, so the list declines the move.
                            return false;
                        }
                        // Detect event be intercepted to parent.
                        ViewGroup parent = touchInterceptionView == null ?
                                (ViewGroup) getParent() : touchInterceptionView;
                        // Sums each ancestor's position minus its scroll, up to the parent, to
                        // turn list coordinates into parent coordinates. For example, a list at
                        // top 120 inside a wrapper at top 50 gives an offsetY of 170.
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
                        // The list hands over only if the parent wants the shifted move.
                        if (parent.onInterceptTouchEvent(event)) {
                            // Operating the outer layout.
                            intercepting = true;
                            // The event is rewritten as a down and posted, so ListTouchDispatcher
                            // runs with the parent after this dispatch returns.
                            event.setAction(MotionEvent.ACTION_DOWN);
                            post(new ListTouchDispatcher(this, parent, event));
                            return false;
                        }
                    }
                    // Moves that are not at the top, and moves the parent declines, fall through
                    // to normal list scrolling.
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stores the listener without registering it. The internal listener stays registered and
        // relays events to this one.
        this.userScrollListener = listener;
    }

    @Override
    public void setCallbacks(ScrollCallbacks listener) {
        this.callbacks = listener;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        this.touchInterceptionView = viewGroup;
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // Converts a pixel offset to a row by dividing by the first visible child's height. For
        // example, y 450 with 100-pixel rows selects position 4. It does nothing while no child is
        // laid out.
        View firstVisiblePositionView = getChildAt(0);
        if (firstVisiblePositionView != null) {
            setSelection(y / firstVisiblePositionView.getHeight());
        }
    }

    @Override
    public int getCurrentScrollY() {
        return currentScrollY;
    }

    /**
     * Does nothing until callbacks are set and the list has children, so scrolls made before
     * setCallbacks do not move scrollOffset.
     */
    final void dispatchScrollChange() {
        if (callbacks != null && getChildCount() > 0) {
            int firstVisiblePosition = getFirstVisiblePosition();
            //update child height cache
            for (int n = 0, i = getFirstVisiblePosition(); i <= getLastVisiblePosition(); n++, i++) {
                if (childHeights.indexOfKey(i) < 0 || getChildAt(n).getHeight() != childHeights.get(i)) {
                    childHeights.put(i, getChildAt(n).getHeight());
                }
            }

            View firstVisiblePositionView = getChildAt(0);
            if (firstVisiblePositionView != null) {
                // Scrolled down the list. The previous first item is now above the top, so its
                // height is added, plus a cached height, or the new first view's height as an
                // estimate, for each skipped position. For example, going from position 2 to 3
                // with a prevChildHeight of 100 adds 100.
                if (lastFirstVisiblePosition < firstVisiblePosition) {
                    //scroll down
                    int skippedChildHeights = 0;
                    if (firstVisiblePosition - lastFirstVisiblePosition != 1) {
                        for (int i = firstVisiblePosition - 1; i > lastFirstVisiblePosition; i--) {
                            if (childHeights.indexOfKey(i) > 0) {
                                skippedChildHeights += childHeights.get(i);
                            } else {
                                //height needs to be calculated
                                skippedChildHeights += firstVisiblePositionView.getHeight();
                            }
                        }
                    }
                    scrollOffset += prevChildHeight + skippedChildHeights;
                    // This height is what gets added when this item next scrolls out above.
                    prevChildHeight = firstVisiblePositionView.getHeight();
                } else if (firstVisiblePosition < lastFirstVisiblePosition) {
                    //scroll up
                    int skippedChildHeights = 0;
                    // Scrolled up the list. The new first item and any skipped items are back at
                    // or below the top, so their heights are subtracted. For example, going from
                    // position 5 to 4 when the new first item is 90 pixels tall subtracts 90.
                    if (lastFirstVisiblePosition - firstVisiblePosition != 1) {
                        for (int i = lastFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
                            if (childHeights.indexOfKey(i) > 0) {
                                skippedChildHeights += childHeights.get(i);
                            } else {
                                //height needs to be calculated
                                skippedChildHeights += firstVisiblePositionView.getHeight();
                            }
                        }
                    }
                    scrollOffset -= firstVisiblePositionView.getHeight() + skippedChildHeights;
                    prevChildHeight = firstVisiblePositionView.getHeight();
                } else if (firstVisiblePosition == 0) {
                    // At position 0 with no change, this records the first item's height so that
                    // the first downward move can add it.
                    prevChildHeight = firstVisiblePositionView.getHeight();
                }

                // Replaces the initial -1, so it is not added to scrollOffset on later reports.
                if (prevChildHeight < 0) {
                    prevChildHeight = 0;
                }

                // Set actual scroll height.
                currentScrollY = scrollOffset - firstVisiblePositionView.getTop();

                // Update.
                lastFirstVisiblePosition = firstVisiblePosition;
                // The reported value is scrollOffset plus how far the first item's top sits above
                // the list edge. For example, an offset of 300 with a top of -40 gives 340.
                callbacks.onScrollChanged(currentScrollY, firstScroll, touchDown);
                // firstScroll is true only for the first report after a touch down.
                if (firstScroll) {
                    firstScroll = false;
                }

                // Set direction.
                if (previousScrollY < currentScrollY) {
                    // UP means the offset grew since the last report, DOWN that it shrank, and
                    // STOP that it is unchanged.
                    scrollState = ScrollState.UP;
                } else if (currentScrollY < previousScrollY) {
                    scrollState = ScrollState.DOWN;
                } else {
                    scrollState = ScrollState.STOP;
                }
                previousScrollY = currentScrollY;
            }
        }
    }

    /**
     * Parcelable holder for the tracking fields. writeToParcel and the Parcel constructor must
     * read and write the values in the same order.
     */
    static class SavedState extends BaseSavedState {

        int firstVisiblePosition;
        int prevChildHeight = -1;
        int scrollOffset;
        int previousScrollY;
        int currentScrollY;

        SparseIntArray childHeights;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            firstVisiblePosition = in.readInt();
            prevChildHeight = in.readInt();
            scrollOffset = in.readInt();
            previousScrollY = in.readInt();
            currentScrollY = in.readInt();
            childHeights = new SparseIntArray();
            int numOfChildHeights = in.readInt();
            if (numOfChildHeights > 0) {
                for (int i = 0; i < numOfChildHeights; i++) {
                    int key = in.readInt();
                    int value = in.readInt();
                    childHeights.put(key, value);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(firstVisiblePosition);
            out.writeInt(prevChildHeight);
            out.writeInt(scrollOffset);
            out.writeInt(previousScrollY);
            out.writeInt(currentScrollY);
            // The height cache is written as a count followed by key and value pairs. A null cache
            // is written as count 0 and read back as an empty array.
            int numOfChildHeights = childHeights == null ? 0 : childHeights.size();
            out.writeInt(numOfChildHeights);
            if (numOfChildHeights > 0) {
                for (int i = 0; i < numOfChildHeights; i++) {
                    out.writeInt(childHeights.keyAt(i));
                    out.writeInt(childHeights.valueAt(i));
                }
            }
        }

        /**
         * Android rebuilds a saved state from a parcel through this static CREATOR field.
         */
        public static final Creator<ObservableListView.SavedState> CREATOR = new ListSavedStateCreator();

    }

}
