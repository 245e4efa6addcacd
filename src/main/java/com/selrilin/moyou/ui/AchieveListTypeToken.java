package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.AchieveEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<AchieveEntity> element type when parsing.
 */
class AchieveListTypeToken extends TypeToken<List<AchieveEntity>> {

    final RideDetailActivity activity;

    /**
     * The activity is only stored; the parsed type comes from the class declaration alone.
     */
    AchieveListTypeToken(RideDetailActivity activity) {
        this.activity = activity;
    }
}
