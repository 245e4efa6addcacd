/*
 * A Gson type token for List<EngineEntity>, keeping the generic element type for deserializing a
 * JSON array.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.EngineEntity;

import java.util.List;

class PersonEngineListTypeToken extends TypeToken<List<EngineEntity>> {

	final PersonActivity personActivity;

	PersonEngineListTypeToken(PersonActivity activity) {
		this.personActivity = activity;
	}
}
