/*
 * Subclassing Gson's TypeToken keeps the List<ContactsEntity> type argument at runtime, so a JSON
 * array can be deserialized into that list type.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

class InviteGroupContactsTypeToken extends TypeToken<List<ContactsEntity>> {

    private final InviteGroupActivity activity;

    /* package */ InviteGroupContactsTypeToken(final InviteGroupActivity activity) {
        this.activity = activity;
    }

}
