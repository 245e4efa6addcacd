package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.RideForumEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<RideForumEntity> element type when parsing.
 */
class RideMoreTypeToken extends TypeToken<List<RideForumEntity>>{

    /**
     * The fragment is stored but has no effect on the parsed type.
     */
    final RideListFragment fragment;

    RideMoreTypeToken(RideListFragment fragment) {
        this.fragment = fragment;
    }
}
