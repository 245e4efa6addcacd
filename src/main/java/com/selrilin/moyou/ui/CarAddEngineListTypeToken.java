/*
 * Gson type token whose getType() yields List<EngineEntity>, so CarAddHandler can turn the
 * "engine" JSON array into typed entities.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.EngineEntity;

import java.util.List;

/** 发动机列表类型Token */
class CarAddEngineListTypeToken extends TypeToken<List<EngineEntity>> {

    @SuppressWarnings("unused")
    final CarAddHandler handler;

    CarAddEngineListTypeToken(CarAddHandler handler) {
        this.handler = handler;
    }
}
