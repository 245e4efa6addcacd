package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.TopicReplyEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<TopicReplyEntity> element type when parsing.
 */
class RideReplyListTypeToken extends TypeToken<List<TopicReplyEntity>> {

    final RideDetailActivity activity;

    RideReplyListTypeToken(RideDetailActivity activity) {
        // Pass getType() to Gson.fromJson when parsing a reply page.
        this.activity = activity;
    }
}
