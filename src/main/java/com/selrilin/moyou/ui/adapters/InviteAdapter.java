/*
 * Lists contact invitations or requests with accept and refuse buttons and forwards clicks to the
 * hosting InviteBaseActivity. getView stores each row's position in the tags of its buttons and
 * icon; onClick reads that tag back to open the person's page or to call approveContact.
 * requestMode picks the button texts: outside it the contact's accept type decides which buttons
 * show and how, inside it both buttons offer agree and reject-request.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.InviteBaseActivity;
import com.selrilin.moyou.ui.PersonActivity;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.List;

public class InviteAdapter extends BaseAdapter implements View.OnClickListener{

	private List<ContactsEntity> contacts;
	private InviteBaseActivity activity;

	private boolean requestMode;
	public InviteAdapter(InviteBaseActivity activity , List<ContactsEntity> contacts){
		requestMode = false;
		this.activity = activity;
		this.contacts = contacts;
	}

	/**
	 * Only rows bound after this call see the new mode, since it does not notify the list.
	 */
	public void setRequestMode(boolean requestMode){
		this.requestMode = requestMode;
	}
	@Override
	public int getCount() {
		return contacts.size();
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
		InviteItemHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.invite_item, parent , false);
			holder = new InviteItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = ((InviteItemHolder)convertView.getTag());
		}

		// Tags are rebound on every call because a recycled view may have belonged to another
		// position.
		holder.acceptButton.setTag(position);
		holder.refuseButton.setTag(position);
		holder.icon.setTag(position);
		ContactsEntity contact = contacts.get(position);

		// Only the exact label "女" picks the female badge; any other value gets the male one.
		if(contact.getSex().equals("女")){
			holder.age.setBackgroundResource(R.drawable.girl_bg);
			holder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl_icon, 0, 0, 0);
		}else{
			holder.age.setBackgroundResource(R.drawable.boy_bg);
			holder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
		}

		holder.age.setText(contact.getAge());
		holder.distance.setText(contact.getDistance());
		holder.name.setText(contact.getNickName());

		// An optime of "0" hides the time and its divider line; any other value is shown as time
		// ago.
		if(contact.getOptime().equals("0")) {
			holder.time.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
		}
		else{
            holder.time.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
			holder.time.setText(CommonUtils.formatTimeAgoFromString(contact.getOptime()));
		}
		if(contact.getContents().equals("")) {
			holder.message.setVisibility(View.GONE);
		}
		else{
			holder.message.setVisibility(View.VISIBLE);
			holder.message.setText(contact.getContents());
		}
		// Both buttons are reset to selected, visible and red refuse text before the branches, so
		// a recycled row does not keep a hidden or white button from its previous contact.
		holder.refuseButton.setSelected(true);
		holder.acceptButton.setSelected(true);
		holder.refuseButton.setVisibility(View.VISIBLE);
		holder.acceptButton.setVisibility(View.VISIBLE);
		holder.refuseButton.setTextColor(Color.parseColor("#ff5454"));
		if(!requestMode)
		{
			// Accept type 0 shows both buttons, 1 only a deselected accepted button, 2 only a
			// deselected refused button in white; any other value keeps the reset state and the
			// texts the view already had.
			if(contact.getAcceptType() == 0) {
				holder.acceptButton.setText("加为好友");
				holder.refuseButton.setText("拒绝");
			}
			else if(contact.getAcceptType() == 1){
				holder.acceptButton.setSelected(false);
				holder.refuseButton.setVisibility(View.GONE);
				holder.acceptButton.setText("已添加");
			}
			else if(contact.getAcceptType() == 2){
				holder.refuseButton.setSelected(false);
				holder.acceptButton.setVisibility(View.GONE);
				holder.refuseButton.setText("已拒绝");
				holder.refuseButton.setTextColor(Color.WHITE);
			}
		}else{
			holder.acceptButton.setText("同意");
			holder.refuseButton.setText("拒绝申请");
		}

		ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon , contact.getHeadImg(), R.drawable.account_default,10);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// -1 marks a tag that could not be parsed and stops the icon branch from opening a page.
		int position = -1;
		try {
			position = Integer.parseInt(v.getTag().toString());
		}catch (Exception e){

		}
		// An icon click opens PersonActivity with the contact's id and returns before
		// approveContact.
		if(id == R.id.invite_item_icon && position != -1){
			Intent intent = new Intent();
			intent.putExtra("id", contacts.get(position).getId());
			intent.setClass(activity , PersonActivity.class);
			activity.startActivity(intent);
			return;
		}
		// 1 = accept, 0 = refuse
		int accept = id == R.id.invite_item_accept ? 1 : 0;
		activity.approveContact(position , accept);
	}

	private class InviteItemHolder{
		ImageView icon;
		TextView  name;
		View line;
		TextView  age;
		TextView  distance;
		TextView  time;
		TextView  acceptButton;
		TextView  refuseButton;
		TextView message;

		private InviteItemHolder(View convertView) {
			icon = (ImageView)convertView.findViewById(R.id.invite_item_icon);
			name = (TextView)convertView.findViewById(R.id.invite_item_name);
			distance = (TextView)convertView.findViewById(R.id.invite_item_distance);
			time = (TextView)convertView.findViewById(R.id.invite_item_time);
			acceptButton = (TextView)convertView.findViewById(R.id.invite_item_accept);
			refuseButton = (TextView)convertView.findViewById(R.id.invite_item_refuse);
			age = (TextView)convertView.findViewById(R.id.invite_item_age);
			message = (TextView)convertView.findViewById(R.id.invite_item_msg);
			message.setVisibility(View.GONE);
			line = convertView.findViewById(R.id.invite_item_line);

			acceptButton.setOnClickListener(InviteAdapter.this);
			refuseButton.setOnClickListener(InviteAdapter.this);
			icon.setOnClickListener(InviteAdapter.this);
			refuseButton.setVisibility(View.VISIBLE);
			// Initial texts follow requestMode at inflation time; getView sets them again on each
			// bind.
			if(!requestMode) {
				acceptButton.setText("加为好友");
				refuseButton.setText("拒绝");
			}
			else {
				acceptButton.setText("同意");
				refuseButton.setText("拒绝申请");
			}
		}
	}
}
