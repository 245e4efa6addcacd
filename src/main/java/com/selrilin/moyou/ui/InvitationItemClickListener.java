/*
 * Opens the topic detail screen for a tapped invitation, first recording the tapped row in the
 * activity's selectedPosition.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selrilin.moyou.entity.InvitationEntity;

class InvitationItemClickListener implements OnItemClickListener {

	final MyInvitationActivity invitationActivity;

	InvitationItemClickListener(MyInvitationActivity activity) {
		this.invitationActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		invitationActivity.selectedPosition = position;
		// The entity is read from the activity's invitations list rather than the adapter, so
		// position must index that list directly.
		InvitationEntity entity = invitationActivity.invitations
				.get(position);
		Intent intent = new Intent(invitationActivity, TopicDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("InvitationEntity", entity);
		// admin and top are always false from this screen; together with the entity they travel in
		// a bundle under extra "data".
		bundle.putBoolean("admin", false);
		bundle.putBoolean("top", false);
		intent.putExtra("data", bundle);
		// Started for a result with request code 9, so the activity's onActivityResult receives
		// the outcome.
		invitationActivity.startActivityForResult(intent, 9);
	}
}
