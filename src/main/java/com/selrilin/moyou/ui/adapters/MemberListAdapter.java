/*
 * Lists group members, with a reject button shown only in select mode, and passes its clicks to
 * MemberListActivity.removeMember. The first entry of the members list is never shown: getCount
 * reports one fewer and getView reads index position + 1.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.MemberListActivity;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter implements View.OnClickListener{

	private List<ContactsEntity> members;
	private MemberListActivity activity;
	private boolean selectMode;
	public MemberListAdapter(MemberListActivity activity , List<ContactsEntity> contacts){
		this.activity = activity;
		this.members = contacts;
		selectMode = false;
		// A null list becomes an empty one so getCount can report 0.
		if(this.members == null)
			this.members = new ArrayList<>();
	}

	public void setSelectMode(boolean selectMode){
		this.selectMode = selectMode;
		// Notifying rebinds the rows, which shows or hides every reject button.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Four members give three rows; an empty list gives zero rather than −1.
		return members.size() == 0?0:members.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberItemHolder holder;
		// Row 0 shows members[1], row 2 shows members[3].
		ContactsEntity member = members.get(position + 1);
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.member_item, parent , false);
			holder = new MemberItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (MemberItemHolder)convertView.getTag();
		}
		if (member != null) {
			// The badge is hidden first and shown only for "女" or "男", so a recycled row does not
			// keep another member's badge.
			holder.age.setVisibility(View.GONE);
			if(member.getSex().equals("女")){
				holder.age.setVisibility(View.VISIBLE);
				holder.age.setBackgroundResource(R.drawable.girl_bg);
				holder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl_icon, 0, 0, 0);
			}else if (member.getSex().equals("男")){
				holder.age.setVisibility(View.VISIBLE);
				holder.age.setBackgroundResource(R.drawable.boy_bg);
				holder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
			}

			// An empty models string hides the car label.
			if(member.getModels().equals("")) {
				holder.car.setVisibility(View.GONE);
			}
			else{
				holder.car.setVisibility(View.VISIBLE);
				holder.car.setText(member.getModels());
			}


			ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon , member.getHeadImg(), R.drawable.account_default,20);
			holder.age.setText(member.getAge());
			holder.name.setText(member.getNickName());
			holder.distance.setText(member.getDistance());
			holder.time.setText(CommonUtils.formatTimeAgoFromString(member.getOptime()));
			// The tag holds the list position, which is one less than the index in members;
			// removeMember receives this unshifted value.
			holder.rejectButton.setTag(position);
			if(selectMode){
				holder.rejectButton.setVisibility(View.VISIBLE);
			} else {
				holder.rejectButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// A tag that is not a number is printed and the click ignored.
		try {
			int position = Integer.parseInt(v.getTag().toString());
			activity.removeMember(position);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
	}

	class MemberItemHolder{
		ImageView icon;
		TextView  name;
		TextView  age;
		TextView  distance;
		TextView  time;
		TextView  car;
		TextView   rejectButton;

		MemberItemHolder(View convertView){
			icon = (ImageView)convertView.findViewById(R.id.member_item_icon);
			name = (TextView)convertView.findViewById(R.id.member_item_name);
			distance = (TextView)convertView.findViewById(R.id.member_item_distance);
			time = (TextView)convertView.findViewById(R.id.member_item_time);
			age = (TextView)convertView.findViewById(R.id.member_item_age);
			car = (TextView)convertView.findViewById(R.id.member_item_car);
			rejectButton = (TextView)convertView.findViewById(R.id.member_item_reject);
			rejectButton.setOnClickListener(MemberListAdapter.this);
		}
	}
}
