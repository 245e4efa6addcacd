package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilin.moyou.entity.AchieveEntity;

import java.util.List;

/**
 * Achievements of a ride topic: name and "+value", with the intro below.
 */
public class AchieveAdapter extends BaseAdapter {
	private List<AchieveEntity> achieves;
	private LayoutInflater inflater;

	public AchieveAdapter(Context context, List<AchieveEntity> achieves) {
		this.achieves = achieves;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		AchieveEntity achieve = achieves.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(achieve.getName() + " +" + achieve.getAchievevalue());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(achieve.getIntro());
		return convertView;
	}
}
