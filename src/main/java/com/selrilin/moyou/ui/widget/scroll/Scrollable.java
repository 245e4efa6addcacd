package com.selrilin.moyou.ui.widget.scroll;

import android.view.ViewGroup;

/**
 * A scrolling view that reports to ScrollCallbacks.
 */
public interface Scrollable {

	void setCallbacks(ScrollCallbacks listener);

	/** The parent that gets the touch events once the view cannot scroll further up. */
	void setTouchInterceptionViewGroup(ViewGroup viewGroup);

	void scrollVerticallyTo(int y);

	int getCurrentScrollY();
}
