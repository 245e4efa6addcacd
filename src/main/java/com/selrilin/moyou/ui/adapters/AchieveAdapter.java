package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.AchieveEntity;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.List;

/**
 * Achievement rows: name, intro, the date it was gained and its value ("+10").
 */
public class AchieveAdapter extends BaseAdapter {

	final Context context;
	final List<AchieveEntity> achieves;

	public AchieveAdapter(Context context, List<AchieveEntity> achieves) {
		this.context = context;
		this.achieves = achieves;
	}

	@Override
	public int getCount() {
		return achieves.size();
	}

	@Override
	public Object getItem(int position) {
		return achieves.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.achieve_item, parent, false);
		}
		// Every field is rebound on each call, so a recycled row never shows an earlier item's
		// text.
		AchieveEntity achieve = achieves.get(position);
		((TextView) convertView.findViewById(R.id.achieve_item_name)).setText(achieve.getName());
		((TextView) convertView.findViewById(R.id.achieve_item_intro)).setText(achieve.getIntro());
		((TextView) convertView.findViewById(R.id.achieve_item_time)).setText("获得时间: " + CommonUtils.formatDate(achieve.getAchievetime()));
		((TextView) convertView.findViewById(R.id.achieve_item_value)).setText("+" + achieve.getAchievevalue());
		// Hidden on every bind. A subclass that wants the button must make it visible after
		// calling super.
		convertView.findViewById(R.id.achieve_item_share).setVisibility(View.GONE);
		return convertView;
	}
}
