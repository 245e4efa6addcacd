package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.selrilin.moyou.R;

/**
 * Pull-to-refresh container of one scrolling child: pulling the child down from its top past a
 * threshold shows a spinning circle and calls the listener; setRefreshing shows or hides the circle
 * without calling it.
 */
public class MRefreshLayout extends ViewGroup {

	public interface RefreshListener {
		void onRefresh();
	}

	private static final int ANIMATION_DURATION = 200;
	/**
	 * The circle moves half as far as the finger: a 256 px pull moves it 128 px.
	 */
	private static final float DRAG_RATE = 0.5f;

	RefreshListener listener;
	boolean isRefreshing;
	boolean shouldNotify;
	boolean scaleMode;
	ImageView circleView;
	Animatable progressDrawable;
	int originalOffset;
	int currentOffset;

	private View target;
	private boolean pullEnabled = true;
	private final int touchSlop;
	private final int circleSize;
	private final int refreshDistance;
	private float downY;
	private boolean dragging;

	public MRefreshLayout(Context context) {
		this(context, null);
	}

	public MRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		circleSize = (int) (40 * density);
		// At density 2 the circle is 80 px and the refresh distance 128 px.
		refreshDistance = (int) (64 * density);
		// The circle's top starts one circle height above this view's top, so it is fully out of
		// sight.
		originalOffset = -circleSize;
		currentOffset = originalOffset;
		circleView = new ImageView(context);
		circleView.setImageResource(R.drawable.loading_anim);
		progressDrawable = (Animatable) circleView.getDrawable();
		circleView.setVisibility(View.GONE);
		addView(circleView);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	/** Shows or hides the refresh circle; the listener is called only for a pull by the user. */
	public void setRefreshing(boolean refreshing) {
		// Does nothing when the state already matches, so repeated calls do not restart the
		// animation.
		if (refreshing != isRefreshing) {
			scaleMode = true;
			// offsetTopAndBottom is relative, hence minus currentOffset; the circle's top lands at
			// refreshDistance - circleSize, e.g. 48 px at density 2.
			setTargetOffset(refreshDistance - circleSize - currentOffset, true);
			setRefreshing(refreshing, false);
		}
	}

	private void setRefreshing(boolean refreshing, boolean notify) {
		isRefreshing = refreshing;
		// notify is true only for a release after a long enough pull in onTouchEvent.
		shouldNotify = notify;
		circleView.setVisibility(View.VISIBLE);
		Animation animation = new MRefreshLayoutAnimation(this);
		animation.setDuration(ANIMATION_DURATION);
		// Hiding runs the same animation backwards rather than a second animation.
		if (!refreshing) {
			animation.setInterpolator(new ReverseInterpolator());
		}
		animation.setAnimationListener(new MRefreshLayoutAnimationListener(this));
		circleView.clearAnimation();
		circleView.startAnimation(animation);
	}

	void setAnimationProgress(float progress) {
		if (scaleMode) {
			// Scaling applies only to show/hide through setRefreshing; a pull clears scaleMode so
			// the circle keeps its size while dragged.
			circleView.setScaleX(progress);
			circleView.setScaleY(progress);
		}
	}

	void setCircleAlpha(int alpha) {
		circleView.setImageAlpha(alpha);
	}

	void setTargetOffset(int offset, boolean requiresUpdate) {
		circleView.offsetTopAndBottom(offset);
		// Read back from the view, so the next relative move and onLayout start from where the
		// circle really is.
		currentOffset = circleView.getTop();
		if (requiresUpdate) {
			invalidate();
		}
	}

	/**
	 * Takes the last child other than the circle and keeps it once found; later children are not
	 * considered.
	 */
	private View target() {
		if (target == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != circleView) {
					target = getChildAt(i);
				}
			}
		}
		return target;
	}

	private boolean canChildScrollUp() {
		View child = target();
		if (child instanceof AbsListView) {
			AbsListView list = (AbsListView) child;
			// An empty list counts as at its top; otherwise a first visible row past 0, or row 0
			// above the top padding, means it can scroll up.
			return list.getChildCount() > 0
					&& (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop());
		}
		return child != null && child.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, or while the child can still scroll up, touches stay with the child.
		if (!isEnabled() || !pullEnabled || isRefreshing || canChildScrollUp()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the touch slop starts a drag; upward moves never do.
			if (ev.getY() - downY > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || !pullEnabled || isRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture so the following moves and the release come here.
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int pulled = (int) ((ev.getY() - downY) * DRAG_RATE);
			if (pulled > 0) {
				scaleMode = false;
				circleView.setVisibility(View.VISIBLE);
				// Clamped at refreshDistance: the circle's top moves from originalOffset down to
				// refreshDistance - circleSize, e.g. -80 to 48 px at density 2.
				setTargetOffset(Math.min(pulled, refreshDistance) + originalOffset - currentOffset, true);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Uses the unclamped distance: at density 2 a release 256 px or more below the down
			// point refreshes and notifies; anything less hides the circle silently.
			if ((ev.getY() - downY) * DRAG_RATE >= refreshDistance) {
				setRefreshing(true, true);
			} else {
				setRefreshing(false, false);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = target();
		if (child != null) {
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
		circleView.measure(MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = target();
		if (child != null) {
			child.layout(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(),
					getMeasuredHeight() - getPaddingBottom());
		}
		int left = (getMeasuredWidth() - circleSize) / 2;
		// Laid out at currentOffset so a relayout keeps the circle where the last offset moved it.
		circleView.layout(left, currentOffset, left + circleSize, currentOffset + circleSize);
	}

	/** Runs an animation from its end back to its start. */
	private static class ReverseInterpolator implements android.view.animation.Interpolator {
		@Override
		public float getInterpolation(float input) {
			return 1f - input;
		}
	}
}
