/*
 * A Gson type token for List<PicEntity>, letting Gson deserialize a JSON array into that generic
 * list type.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.PicEntity;

import java.util.List;

class PicListTypeToken extends TypeToken<List<PicEntity>> {
	final PersonActivity personActivity;

	PicListTypeToken(PersonActivity activity) {
		this.personActivity = activity;
	}
}
