/*
 * Opens the group detail screen for a tapped row of the activity's group list, identifying the
 * group by the ContactsEntity id.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selrilin.moyou.entity.ContactsEntity;

class GroupItemClickListener implements OnItemClickListener {
	final PersonActivity personActivity;

	GroupItemClickListener(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContactsEntity selectedContacts = (ContactsEntity) personActivity.groupList
				.getAdapter().getItem(position);
		// A null item is ignored, so tapping a row without data opens nothing.
		if (selectedContacts != null) {
			Intent intent = new Intent(personActivity, GroupDetailActivity.class);
			intent.putExtra("groupId", selectedContacts.getId());
			// The belong flag is always sent as true from this listener.
			intent.putExtra("belong", true);
			personActivity.startActivity(intent);
		}
	}
}
