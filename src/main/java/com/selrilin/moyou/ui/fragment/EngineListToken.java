/*
 * Gson TypeToken subclass that captures List<EngineEntity>, so getType() supplies the generic list
 * type when parsing JSON.
 */
package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.EngineEntity;

import java.util.List;

class EngineListToken extends TypeToken<List<EngineEntity>> {

    final MyFragment fragment;

    EngineListToken(MyFragment fragment) {
        this.fragment = fragment;
    }
}
