package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.RideForumEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<RideForumEntity> element type when parsing.
 */
class RideForumListTypeToken extends TypeToken<List<RideForumEntity>> {

    final UserRideForumListActivity activity;

    /**
     * Build one per parse and pass its getType() to Gson.fromJson.
     */
    RideForumListTypeToken(UserRideForumListActivity activity) {
        this.activity = activity;
    }
}
