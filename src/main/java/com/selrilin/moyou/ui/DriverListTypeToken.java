package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.DriveEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<DriveEntity> element type when parsing.
 */
class DriverListTypeToken extends TypeToken<List<DriveEntity>> {

    /**
     * Plays no part in the captured type; Gson reads only the generic superclass.
     */
    final DriverListActivity activity;

    DriverListTypeToken(DriverListActivity activity) {
        this.activity = activity;
    }
}
