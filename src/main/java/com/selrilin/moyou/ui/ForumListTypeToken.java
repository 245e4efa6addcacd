/*
 * A Gson type token for List<ForumEntity>, letting Gson deserialize a JSON array into that generic
 * list type.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ForumEntity;

import java.util.List;

class ForumListTypeToken extends TypeToken<List<ForumEntity>>{

	final PersonActivity personActivity;

	ForumListTypeToken(PersonActivity activity) {
		this.personActivity = activity;
	}
}
