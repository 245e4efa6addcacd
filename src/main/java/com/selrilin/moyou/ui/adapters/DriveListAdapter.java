package com.selrilin.moyou.ui.adapters;

import com.selrilin.moyou.entity.DriveEntity;
import com.selrilin.moyou.ui.DriverListActivity;

import java.util.List;

/**
 * A user's ride-sharing posts; the grab button asks the list screen.
 */
public class DriveListAdapter extends DriverAdapter {
	private DriverListActivity activity;

	/**
	 * Passes a Context, so the base fragment field stays null; grab is overridden and never
	 * reaches it.
	 */
	public DriveListAdapter(DriverListActivity activity, List<DriveEntity> drives) {
		super(activity, drives);
		this.activity = activity;
	}

	@Override
	protected void grab(int position) {
		// The position indexes the same list that was handed to this adapter.
		activity.grabDrive(position);
	}
}
