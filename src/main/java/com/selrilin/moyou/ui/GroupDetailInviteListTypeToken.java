/*
 * Captures List<UserEntity> as a Gson type token, so a JSON array can be read into typed
 * UserEntity elements.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.UserEntity;

import java.util.List;

class GroupDetailInviteListTypeToken extends TypeToken<List<UserEntity>> {

    final GroupDetailActivity activity;

    GroupDetailInviteListTypeToken(GroupDetailActivity activity) {
        this.activity = activity;
    }
}
