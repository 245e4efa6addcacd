/*
 * Opens the theme forum screen for a tapped forum row, reading the ForumEntity from the list's
 * adapter and skipping null items.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selrilin.moyou.entity.ForumEntity;

class ForumItemClickListener implements OnItemClickListener {
	final PersonActivity personActivity;

	ForumItemClickListener(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ForumEntity entity = (ForumEntity) personActivity.forumList
				.getAdapter().getItem(position);
		if (entity != null) {
			Intent intent = new Intent();
			intent.setClass(personActivity, ThemeForumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", entity);
			// The entity is nested under key "entity" in a bundle stored as extra "data", so the
			// receiving screen must unwrap both levels.
			intent.putExtra("data", bundle);
			personActivity.startActivity(intent);
		}
	}
}
