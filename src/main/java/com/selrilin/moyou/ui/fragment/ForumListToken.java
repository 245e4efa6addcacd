/*
 * Gson TypeToken subclass that captures List<ForumEntity>, so getType() supplies the generic list
 * type when parsing JSON.
 */
package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ForumEntity;

import java.util.List;

class ForumListToken extends TypeToken<List<ForumEntity>> {

    final MainFragment fragment;

    ForumListToken(MainFragment fragment) {
        this.fragment = fragment;
    }
}
