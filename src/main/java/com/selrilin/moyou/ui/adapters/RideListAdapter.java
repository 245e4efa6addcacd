package com.selrilin.moyou.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.RideEntity;
import com.selrilin.moyou.ui.RideListActivity;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.List;

/**
 * Rows of a user's recorded rides: distance, riding time, top and average speed, day.
 */
public class RideListAdapter extends BaseAdapter {
	private List<RideEntity> rides;
	private LayoutInflater inflater;

	public RideListAdapter(RideListActivity activity, List<RideEntity> rides) {
		this.rides = rides;
		// Only the activity's Context is used, to build the inflater.
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return rides.size();
	}

	@Override
	public Object getItem(int position) {
		return rides.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ride_list_item, parent, false);
		}
		RideEntity ride = rides.get(position);
		((TextView) convertView.findViewById(R.id.ride_list_item_distance)).setText(ride.getDistance() + " km");
		((TextView) convertView.findViewById(R.id.ride_list_item_duration)).setText(ride.getDuration() + " 秒");
		((TextView) convertView.findViewById(R.id.ride_list_item_speed)).setText(
				"最高 " + ride.getTopspeed() + " km/h  平均 " + ride.getAveragespeed() + " km/h");
		((TextView) convertView.findViewById(R.id.ride_list_item_time)).setText(CommonUtils.formatDateTime(ride.getPubtime()));
		return convertView;
	}
}
