package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.DriveEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<DriveEntity> element type when parsing.
 */
class DriverMoreTypeToken extends TypeToken<List<DriveEntity>>{

    /**
     * The fragment is stored but has no effect on the parsed type.
     */
    final DriverFragment fragment;

    DriverMoreTypeToken(DriverFragment fragment) {
        this.fragment = fragment;
    }
}
