package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

/**
 * Gson list type for ContactsEntity.
 */
class ContactsListTypeToken2 extends TypeToken<List<ContactsEntity>>{

	final PersonActivity personActivity;

	ContactsListTypeToken2(PersonActivity activity) {
		this.personActivity = activity;
	}
}
