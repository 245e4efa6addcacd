/*
 * Gson TypeToken subclass that captures List<PicEntity>, so getType() supplies the generic list
 * type when parsing JSON.
 */
package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.PicEntity;

import java.util.List;

class PicListToken extends TypeToken<List<PicEntity>> {

    final MyFragment fragment;

    PicListToken(MyFragment fragment) {
        this.fragment = fragment;
    }
}
