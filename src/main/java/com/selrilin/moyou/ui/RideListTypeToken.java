package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.RideEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<RideEntity> element type when parsing.
 */
class RideListTypeToken extends TypeToken<List<RideEntity>> {

    final RideListActivity activity;

    /**
     * Pass getType() to Gson.fromJson. The instance itself holds no parsed data.
     */
    RideListTypeToken(RideListActivity activity) {
        this.activity = activity;
    }
}
