/*
 * Shows a list of contacts as rows with a rounded head image and a name. A null list passed to the
 * constructor is replaced by an empty one, so getCount and getView never see null. Rows are reused
 * through a ContactHolder kept as the view tag, and getItem returns the contact at the position.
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
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonGroupAdapter extends BaseAdapter {

	private Context context;
	private List<ContactsEntity> contacts;

	public PersonGroupAdapter(Context context, List<ContactsEntity> contacts) {
		this.context = context;
		this.contacts = contacts;
		if (this.contacts == null) {
			this.contacts = new ArrayList<ContactsEntity>();
		}
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.person_group_item, parent,
					false);
			holder = new ContactHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}
		// Both fields are set on every bind, so a recycled row never keeps the previous contact's
		// name or image.
		ContactsEntity contact = contacts.get(position);
		holder.name.setText(contact.getName());
		// Loads the head image as a rounded image, with account_default passed as the fallback
		// drawable.
		ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon,
				contact.getHeadImg(), R.drawable.account_default, 10);
		return convertView;
	}

	/**
	 * Holds the icon and name views of one row so they are found only once.
	 */
	class ContactHolder {
		ImageView icon;
		TextView name;

		ContactHolder(View convertView) {
			icon = (ImageView) convertView
					.findViewById(R.id.person_group_item_icon);
			name = (TextView) convertView
					.findViewById(R.id.person_group_item_name);
		}
	}
}
