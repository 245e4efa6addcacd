package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.EngineEntity;

import java.util.List;

/**
 * Subclassing captures the generic type List<EngineEntity>, which a plain class literal cannot
 * carry.
 */
class EngineListType extends TypeToken<List<EngineEntity>> {

    final CarListActivity activity;

    EngineListType(CarListActivity act) {
        activity = act;
    }
}
