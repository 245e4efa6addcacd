package com.selrilin.moyou.ui.widget.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the saved scroll state of an ObservableListView.
 */
class ListSavedStateCreator implements Parcelable.Creator<ObservableListView.SavedState> {

	@Override
	public ObservableListView.SavedState createFromParcel(Parcel in) {
		return new ObservableListView.SavedState(in);
	}

	@Override
	public ObservableListView.SavedState[] newArray(int size) {
		// Parcelable.Creator wants a null-filled array of exactly this size.
		return new ObservableListView.SavedState[size];
	}
}
