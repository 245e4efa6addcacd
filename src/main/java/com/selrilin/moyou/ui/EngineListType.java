/*
 * Gson TypeToken subclass that captures List<EngineEntity>, so a JSON array can be parsed into
 * engine entities.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.EngineEntity;

import java.util.List;

class EngineListType extends TypeToken<List<EngineEntity>> {

    final BaseActivity activity;

    EngineListType(BaseActivity act) {
        activity = act;
    }
}
