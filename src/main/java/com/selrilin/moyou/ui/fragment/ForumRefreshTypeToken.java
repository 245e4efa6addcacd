package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.InvitationEntity;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<InvitationEntity> element type when parsing.
 */
class ForumRefreshTypeToken extends TypeToken<List<InvitationEntity>>{

    /**
     * The fragment is stored but has no effect on the parsed type.
     */
    final ForumFragment fragment;

    ForumRefreshTypeToken(ForumFragment fragment) {
        this.fragment = fragment;
    }
}
