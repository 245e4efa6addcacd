/*
 * Tracks the guide pager. It shows the exit button only on the last page and keeps the activity's
 * guideFinished flag in step with the pager's scroll state.
 */
package com.selrilin.moyou.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// With a pageCount of 4, only position 3 counts as the last page. Every other page hides
		// the button with GONE, so it takes no layout space.
		boolean isLastPage = (position == activity.pageCount - 1);
		if (isLastPage) {
			activity.exitButton.setVisibility(View.VISIBLE);
		} else {
			activity.exitButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// guideFinished is cleared while the user drags.
		case ViewPager.SCROLL_STATE_DRAGGING:
			activity.guideFinished = false;
			break;
		// Settling means the user let go, so the flag is set again before the page comes to rest.
		case ViewPager.SCROLL_STATE_SETTLING:
			activity.guideFinished = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			if (activity.pager.getCurrentItem() == (activity.pager.getAdapter()
					.getCount() - 1) && !activity.guideFinished) {
			}
			// Whatever page the pager comes to rest on, the flag ends as true once scrolling
			// stops.
			activity.guideFinished = true;
			break;
		}
	}
}
