/*
 * Fills forum rows with name, logo, post count and the joined nicknames of the forum's moderators,
 * read from the caller's list. The constructor also derives an item width from the screen size.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.List;

public class ForumListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private int itemWidth;
	public ForumListAdapter(Context context , List<ForumEntity> forums){
		this.context = context;
		inflater = LayoutInflater.from(context);
		itemWidth = 0;
		this.forums = forums;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen width minus 90dp in pixels: a 1080px screen at density 3 gives 1080 − 270 = 810.
		itemWidth = (int)(dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,90, dm));
	}
	private List<ForumEntity> forums;
	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null for every position, so rows cannot be fetched through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumItemHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.home_list_item , parent , false);
			holder = new ForumItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ForumItemHolder)convertView.getTag();
		}

		ForumEntity entity = forums.get(position);
		holder.name.setText(entity.getName());
		// The logo is cached in memory only.
		ImageLoaderUtil.getInstance().displayImageMemoryOnly(holder.icon, entity.getLogo(), R.drawable.circle_defualt);
		holder.attentions.setText("帖子：" + entity.getTcount());

		// Non-null moderators are joined with "、" and the trailing one cut off: users A and B give
		// "A、B、", then "A、B". A null user list leaves the label with nothing after it.
		String owner = "";
		if(entity.getUser() != null) {
			for (UserEntity user :
					entity.getUser()) {
				if(user != null) {
					owner += user.getNickName() + "、";
				}
			}
			if(owner.length() > 1)
				owner = owner.substring(0, owner.length() - 1);
		}
		holder.owner.setText("版主：" + owner);

		return convertView;
	}

	class ForumItemHolder{
		ImageView icon;
		TextView  name;
		TextView  attentions;
		TextView  owner;

		ForumItemHolder(View item){
			icon = (ImageView)item.findViewById(R.id.home_list_item_icon);
			name = (TextView)item.findViewById(R.id.home_list_item_name);
			attentions = (TextView)item.findViewById(R.id.home_list_item_attentions);
			owner = (TextView)item.findViewById(R.id.home_list_item_ower);
		}
	}
}
