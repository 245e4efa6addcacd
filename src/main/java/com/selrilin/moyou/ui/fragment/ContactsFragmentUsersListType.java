/*
 * Subclasses TypeToken with List<UserEntity>, so Gson keeps the element type when it turns a JSON
 * array into UserEntity objects.
 */
package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.UserEntity;

import java.util.List;

class ContactsFragmentUsersListType extends TypeToken<List<UserEntity>> {

    final ContactsFragment fragment;

    ContactsFragmentUsersListType(ContactsFragment fragment) {
        this.fragment = fragment;
    }
}
