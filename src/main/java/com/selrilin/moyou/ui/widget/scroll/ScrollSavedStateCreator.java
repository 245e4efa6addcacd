package com.selrilin.moyou.ui.widget.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the saved scroll state of an ObservableScrollView.
 */
class ScrollSavedStateCreator implements Parcelable.Creator<ObservableScrollView.SavedState> {

	@Override
	public ObservableScrollView.SavedState createFromParcel(Parcel in) {
		return new ObservableScrollView.SavedState(in);
	}

	@Override
	public ObservableScrollView.SavedState[] newArray(int size) {
		// Parcelable.Creator wants a null-filled array of exactly this size.
		return new ObservableScrollView.SavedState[size];
	}
}
