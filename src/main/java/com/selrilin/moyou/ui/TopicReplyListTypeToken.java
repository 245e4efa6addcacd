/*
 * Gson type token whose getType() yields List<TopicReplyEntity>, so a reply array can be read into
 * typed entities.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.TopicReplyEntity;

import java.util.List;

/** 回复列表类型Token */
class TopicReplyListTypeToken extends TypeToken<List<TopicReplyEntity>> {

    @SuppressWarnings("unused")
    final TopicDetailActivity activity;

    TopicReplyListTypeToken(TopicDetailActivity activity) {
        this.activity = activity;
    }
}
