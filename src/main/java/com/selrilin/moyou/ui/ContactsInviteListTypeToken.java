package com.selrilin.moyou.ui;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

/**
 * Holds the generic List of ContactsEntity type for Gson; the handler field is not used by the
 * type.
 */
class ContactsInviteListTypeToken extends TypeToken<List<ContactsEntity>> {

    final ContactsInviteHandler handler;

    ContactsInviteListTypeToken(ContactsInviteHandler handler) {
        this.handler = handler;
    }
}
