/*
 * Fixes List<ContactsEntity> as a TypeToken type argument, so Gson can read the element type at
 * runtime and build ContactsEntity objects from a JSON array.
 */
package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

class ContactsFragmentGroupListType extends TypeToken<List<ContactsEntity>> {

    final ContactsFragment fragment;

    ContactsFragmentGroupListType(ContactsFragment fragment) {
        this.fragment = fragment;
    }
}
