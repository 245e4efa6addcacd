/*
 * Fills a list from a single contacts_item layout that holds both a person row and a group row,
 * showing one and hiding the other for each item. The row kind comes from the viewType given to
 * the constructor, or from each entity's getType when that value is -1. Person rows show avatar, a
 * sex badge with age, nickname, signature, distance, time and an optional model label. Group rows
 * show avatar, city, distance, intro, member count and name. A holder stored in each inflated
 * view's tag caches the view lookups.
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
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.MotoApplication;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<ContactsEntity> contacts;

	/**
	 * A value of -1 defers to each entity's type; 2 forces person rows and 1 forces group rows.
	 */
	private int viewType = -1;

	public ContactsListAdapter(Context context, int type,
			List<ContactsEntity> contacts) {
		// The context and inflater come from the application instance, not from the context
		// argument.
		this.context = MotoApplication.getInstance().getApplicationContext();
		this.viewType = type;
		this.contacts = contacts;
		inflater = LayoutInflater.from(this.context);
		// A null list is replaced by an empty one, so getCount returns 0.
		if(this.contacts == null){
		    this.contacts = new ArrayList<>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
        ContactsViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_item, parent,
					false);
            holder = new ContactsViewHolder(convertView);
            convertView.setTag(holder);
		}else{
            holder = (ContactsViewHolder) convertView.getTag();
        }
		ContactsEntity contact = this.contacts.get(position);
		int type = viewType;
		// A fixed viewType overrides the entity's own type. Only -1 defers to contact.getType().
		type = viewType == -1 ? contact.getType() : type;
		// 2 single 1 group
		if (type == 2) {
            // The adapter reports only one view type, so a recycled view may last have shown the
            // other row kind; each bind therefore sets the visibility of both rows.
            holder.groupRow.setVisibility(View.GONE);
            holder.singleRow.setVisibility(View.VISIBLE);
            // The badge is hidden first so that a recycled row keeps no badge for a contact whose
            // sex matches neither value; getSex must be non-null.
            holder.age.setVisibility(View.GONE);

			if (contact.getSex().equals("女")) {
                holder.age.setVisibility(View.VISIBLE);
                holder.age.setBackgroundResource(R.drawable.girl_bg);
                holder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl_icon, 0, 0, 0);
			}else if (contact.getSex().equals("男")) {
                holder.age.setVisibility(View.VISIBLE);
                holder.age.setBackgroundResource(R.drawable.boy_bg);
				holder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
			}
            ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon, contact.getHeadImg(), R.drawable.account_default, 20);
            // The age text is set even when the badge stays hidden.
            holder.age.setText(contact.getAge());
            holder.name.setText(contact.getNickName());
            holder.sign.setText(contact.getSignature());
            holder.distance.setText(contact.getDistance());
            holder.time.setText(CommonUtils.formatTimeAgoFromString(contact.getOptime()));
			// getModels must be non-null. The visibility is set in both branches because the view
			// may be recycled from a row that had the other state.
			if (contact.getModels().equals("")) {
                holder.car.setVisibility(View.GONE);
			}else {
                holder.car.setVisibility(View.VISIBLE);
                holder.car.setText(contact.getModels());
			}
		} else {
            // Any type other than 2 lands here, so a getType of 0 also shows the group row.
            holder.singleRow.setVisibility(View.GONE);
            holder.groupRow.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon, contact.getHeadImg(), R.drawable.account_default, 20);
            holder.groupAddress.setText(contact.getCity());
            holder.groupDistance.setText(contact.getDistance());
            holder.groupIntro.setText(contact.getContents());
            // For example, a getNum of 12 produces "12" followed by the member suffix.
            holder.groupMembers.setText(contact.getNum() + "成员");
            holder.groupName.setText(contact.getName());
		}
		return convertView;
	}
	/**
	 * The class is non-static, so its constructor can read the adapter's viewType.
	 */
	private class ContactsViewHolder {
        private View singleRow;
        private View groupRow;
		private ImageView icon;
		private TextView name;
		private TextView distance;
		private TextView time;
		private TextView age;
		private TextView car;
		private TextView sign;
		private TextView groupName;
		private TextView groupDistance;
		private TextView groupAddress;
		private TextView groupMembers;
		private TextView groupIntro;

        private ContactsViewHolder(View view){
            singleRow = view.findViewById(R.id.contacts_item_single_rl);
            groupRow = view.findViewById(R.id.contacts_item_group_rl);
            icon = (ImageView) view.findViewById(R.id.contacts_item_icon);
            name = (TextView) view.findViewById(R.id.contacts_item_name);
            distance = (TextView) view.findViewById(R.id.contacts_item_distance);
            time = (TextView) view.findViewById(R.id.contacts_item_time);
            age = (TextView) view.findViewById(R.id.contacts_item_age);
            car = (TextView) view.findViewById(R.id.contacts_item_car);
            sign = (TextView) view.findViewById(R.id.contacts_item_single_sign);
            groupName = (TextView) view.findViewById(R.id.contacts_item_group_name);
            groupDistance = (TextView) view.findViewById(R.id.contacts_item__group_distance);
            groupAddress = (TextView) view.findViewById(R.id.contacts_item_group_address);
            groupMembers = (TextView) view.findViewById(R.id.contacts_item_group_members);
            groupIntro = (TextView) view.findViewById(R.id.contacts_item_group_intr);
            // With a fixed viewType the rows start with the right visibility. With -1 the layout
            // defaults remain until getView sets them.
            if (viewType == 2) {
                groupRow.setVisibility(View.GONE);
                singleRow.setVisibility(View.VISIBLE);
            }else if(viewType == 1){
                singleRow.setVisibility(View.GONE);
                groupRow.setVisibility(View.VISIBLE);
            }
        }
	}
}
