package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.RideForumEntity;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.List;

/**
 * Rows of ride topics: the author, title, text, route map picture, time and distance.
 */
public class RideForumAdapter extends BaseAdapter {
	private List<RideForumEntity> rides;
	private LayoutInflater inflater;

	public RideForumAdapter(Context context, List<RideForumEntity> rides) {
		this.rides = rides;
		inflater = LayoutInflater.from(context);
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
		// No view holder: each bind looks up all views on the row again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ride_forum_item, parent, false);
		}
		RideForumEntity ride = rides.get(position);
		// A null user leaves the avatar and name as the recycled row had them.
		if (ride.getUser() != null) {
			ImageLoaderUtil.getInstance().displayRoundedImage((ImageView) convertView.findViewById(R.id.ride_forum_item_icon),
					ride.getUser().getHeadImg(), R.drawable.account_default, 10);
			((TextView) convertView.findViewById(R.id.ride_forum_item_name)).setText(Html.fromHtml(ride.getUser().getVipNickName()));
		}
		((TextView) convertView.findViewById(R.id.ride_forum_item_title)).setText(ride.getTitle());
		((TextView) convertView.findViewById(R.id.ride_forum_item_content)).setText(ride.getContents());
		((TextView) convertView.findViewById(R.id.ride_forum_item_time)).setText(CommonUtils.formatTimeAgoFromString(ride.getPubtime()));
		((TextView) convertView.findViewById(R.id.ride_forum_item_distance)).setText(CommonUtils.getDistanceText(ride.getLat(), ride.getLng()));
		// Called on every bind; the defualt drawable is the placeholder for the route map.
		ImageLoaderUtil.getInstance().displayImage((ImageView) convertView.findViewById(R.id.ride_forum_item_map),
				ride.getLinemap(), R.drawable.defualt);
		return convertView;
	}
}
