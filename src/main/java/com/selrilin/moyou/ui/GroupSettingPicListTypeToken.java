/*
 * Captures List<PicEntity> as a Gson type token; GroupSettingHandler uses it to parse the pics
 * array of message 78.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.PicEntity;

import java.util.List;

class GroupSettingPicListTypeToken extends TypeToken<List<PicEntity>> {

    final GroupSettingHandler handler;

    GroupSettingPicListTypeToken(GroupSettingHandler handler) {
        this.handler = handler;
    }
}
