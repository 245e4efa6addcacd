/*
 * Gson TypeToken subclass that captures List<ContactsEntity>, so a JSON array can be parsed into
 * that generic list type.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

class InviteContactsListType extends TypeToken<List<ContactsEntity>> {
	
	final InviteActivity activity;
	
	InviteContactsListType(InviteActivity activity) {
		this.activity = activity;
	}
}
