/*
 * Fills a list with invite rows for contacts, using one of two layouts depending on whether a
 * contact's id is empty. Rows with an id show avatar, nickname, distance and time, plus an
 * add-friend button whose tag holds the row position; a click passes that position to the
 * activity's joinContact. Rows with an empty id show name and phone, and their button's tag holds
 * the phone number; a click opens an SMS app with a prefilled invitation. The adapter itself is
 * the click listener for every button.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.ContactsInviteActivity;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsInviteAdapter extends BaseAdapter implements OnClickListener{

	private ContactsInviteActivity activity;
	private List<ContactsEntity> contacts;
	private LayoutInflater inflater;
	
	/**
	 * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
	 */
	public ContactsInviteAdapter(ContactsInviteActivity activity, List<ContactsEntity> contacts){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.contacts = contacts;
        if(contacts == null){
            this.contacts = new ArrayList<ContactsEntity>();
        }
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
	public int getViewTypeCount() {
		// Android requires each value from getItemViewType to lie between 0 and this count minus
		// one; the two values used, 1 and 2, fit under 3.
		return 3;  
	}  
	  
	// entries without an id are phone contacts that get an SMS invite
	@Override
	public int getItemViewType(int position) {
	    ContactsEntity contact = this.contacts.get(position);
	    // getId must be non-null because equals is called on it; an empty id gives type 2 and any
	    // other id gives type 1.
	    return contact.getId().equals("")?2:1;
	}

    private View inflateItemView(ContactsEntity contact, ViewGroup parent){
        // Uses the same empty-id test as getItemViewType, so the layout matches the type that a
        // recycled view is later handed back for.
        return contact.getId().equals("") ? inflater.inflate(R.layout.invite_no_item, parent, false)
                : inflater.inflate(R.layout.invite_item, parent, false);
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InviteViewHolder holder = null;
		ContactsEntity contact = this.contacts.get(position);
		if (convertView == null) {
			holder = new InviteViewHolder();
            convertView = inflateItemView(contact, parent);
			if (getItemViewType(position) == 1) {
				try {
					holder.icon = (ImageView) convertView.findViewById(R.id.invite_item_icon);
					holder.name = (TextView) convertView.findViewById(R.id.invite_item_name);
					holder.distance = (TextView) convertView.findViewById(R.id.invite_item_distance);
					holder.time = (TextView) convertView.findViewById(R.id.invite_item_time);
					holder.acceptButton = (TextView) convertView.findViewById(R.id.invite_item_accept);
					holder.refuseButton = (TextView) convertView.findViewById(R.id.invite_item_refuse);
					// The button setup is done only at inflate time; a recycled view keeps it
					// because it only comes back for the same type.
					holder.refuseButton.setVisibility(View.GONE);
					holder.acceptButton.setText("加为好友");
					holder.acceptButton.setBackgroundResource(R.drawable.red_button_selector);
				} catch (Exception e) {
				}
			}else{
				try {
					// The phone layout has no icon, distance, time or refuse view, so those holder
					// fields stay null for type 2 rows.
					holder.name = (TextView) convertView.findViewById(R.id.invite_no_item_name);
					holder.phone = (TextView) convertView.findViewById(R.id.invite_no_item_phone);
					holder.acceptButton = (TextView) convertView.findViewById(R.id.invite_no_item_accept);
				} catch (Exception e) {
				}
			}
			convertView.setTag(holder);
		}else{
			holder = (InviteViewHolder) convertView.getTag();
		}
		if (getItemViewType(position) == 1) {
            ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon, contact.getHeadImg(), R.drawable.account_default, 10);
            holder.name.setText(contact.getNickName());
            holder.distance.setText(contact.getDistance());
            holder.time.setText(CommonUtils.formatTimeAgoFromString(contact.getOptime()));
            // The tag is reset on every bind because the same button is reused for other
            // positions.
            holder.acceptButton.setTag(position);
            holder.acceptButton.setOnClickListener(this);
		}else{
			 holder.name.setText(contact.getNickName());
             holder.phone.setText(contact.getPhone());
             // This tag holds the phone string rather than a position, which is why onClick checks
             // the view id before reading the tag.
             holder.acceptButton.setTag(contact.getPhone());
             holder.acceptButton.setOnClickListener(this);
		}
		return convertView;
	}
	
	class InviteViewHolder{
		ImageView icon;
		TextView name;
		TextView distance;
		TextView time;
		TextView acceptButton;
		TextView refuseButton;
		TextView phone;
	}

	@Override
	public void onClick(View v) {
		int position;
		switch (v.getId()) {
		case R.id.invite_item_accept:
			try {
				// The tag's string form is parsed back to the index; for example, tag 4 becomes
				// "4" and then 4, which joinContact receives.
				position = Integer.parseInt(v.getTag().toString());
				activity.joinContact(position);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case R.id.invite_no_item_accept:
			String phone = v.getTag().toString();
			if(phone!=null){
				// The text adds the value stored under user_moto_num in preferences to fixed
				// wording.
				String content = "邀请加入木有\n我在摩友，摩友号是："+
						PreferencesUtil.getString(v.getContext(), "user_moto_num")+
						"，我们一起来玩摩托、聊摩托\n"+"http://www.app.example/";
				sendSms(phone, content);
			}
			break;

		default:
			break;
		}
	}
	private void sendSms(String phone,String content){
		// An ACTION_VIEW intent on a smsto: URI with an sms_body extra opens a messaging app with
		// the number and text filled in; the user still sends it.
		Uri uri = Uri.parse("smsto:"+phone);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		intent.putExtra("sms_body", content);
		activity.startActivity(intent);
	}
}
