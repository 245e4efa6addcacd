/*
 * A Gson type token capturing List<InvitationEntity>, so a JSON array can be parsed into that
 * generic type despite erasure.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.InvitationEntity;

import java.util.List;

class InvitationListTypeToken extends TypeToken<List<InvitationEntity>>{

	final MyInvitationActivity invitationActivity;

	InvitationListTypeToken(MyInvitationActivity activity) {
		this.invitationActivity = activity;
	}
}
