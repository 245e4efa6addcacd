/*
 * Subclassing Gson's TypeToken keeps the List<ContactsEntity> type argument at runtime for
 * deserializing a member JSON array.
 */
package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

class MemberListTypeToken extends TypeToken<List<ContactsEntity>> {

    private final MemberListActivity activity;

    /* package */ MemberListTypeToken(final MemberListActivity activity) {
        this.activity = activity;
    }

}
