package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.AchieveEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<AchieveEntity> element type when parsing.
 */
class AchieveTypeToken extends TypeToken<List<AchieveEntity>> {

    /**
     * The fragment is stored but has no effect on the parsed type.
     */
    final AchieveListFragment fragment;

    AchieveTypeToken(AchieveListFragment fragment) {
        this.fragment = fragment;
    }
}
