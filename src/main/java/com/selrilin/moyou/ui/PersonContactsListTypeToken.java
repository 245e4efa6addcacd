/*
 * A Gson type token for List<ContactsEntity>, keeping the generic element type for deserializing a
 * JSON array.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

class PersonContactsListTypeToken extends TypeToken<List<ContactsEntity>>{

	final PersonActivity personActivity;

	PersonContactsListTypeToken(PersonActivity activity) {
		this.personActivity = activity;
	}
}
