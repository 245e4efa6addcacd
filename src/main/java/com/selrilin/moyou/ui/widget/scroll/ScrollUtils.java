package com.selrilin.moyou.ui.widget.scroll;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Small helpers for the sliding forum header.
 */
public final class ScrollUtils {

	private ScrollUtils() {
	}

	/** value limited to [min, max]. */
	public static float clamp(float value, float min, float max) {
		// If min exceeds max the result is max, so clamp(5, 10, 0) gives 0.
		return Math.min(Math.max(value, min), max);
	}

	/** Runs the task once, after the view's next layout. */
	public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself before running the task, so any layout the task
				// causes does not run it again.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				runnable.run();
			}
		});
	}
}
