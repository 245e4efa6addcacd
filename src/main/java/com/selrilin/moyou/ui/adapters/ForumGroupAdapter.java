/*
 * Binds a list of forums to rows showing each forum's name and rounded logo, reading straight from
 * the caller's list at bind time.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.List;

public class ForumGroupAdapter extends BaseAdapter {

	private Context context;
	private List<ForumEntity> forums;
	public ForumGroupAdapter(Context context , List<ForumEntity> forums){
		this.context = context;
		this.forums = forums;
	}
	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int position) {
		return forums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is made once per inflated view and kept in its tag; a recycled view reuses
		// it.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.person_group_item , parent ,false);
			convertView.setTag(new GroupItemHolder(convertView));
		}
		GroupItemHolder holder = (GroupItemHolder)convertView.getTag();

		ForumEntity entity = forums.get(position);
		holder.name.setText(entity.getName());
		ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon , entity.getLogo() , R.drawable.account_default ,10);
		return convertView;
	}

	class GroupItemHolder
	{
		ImageView icon;
		TextView  name;

		GroupItemHolder(View convertView){
			icon = (ImageView)convertView.findViewById(R.id.person_group_item_icon);
			name = (TextView)convertView.findViewById(R.id.person_group_item_name);
		}
	}
}
