/*
 * Subclasses TypeToken with List<InvitationEntity>, so Gson keeps the generic element type when it
 * deserializes a JSON array.
 */
package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.InvitationEntity;

import java.util.List;

class ForumBaseTopicListType extends TypeToken<List<InvitationEntity>>{

    final ForumBaseFragment fragment;

    ForumBaseTopicListType(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }
}
