/*
 * Subclasses TypeToken with List<ContactsEntity>, so Gson keeps the element type when it parses a
 * JSON array of people.
 */
package com.selrilin.moyou.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

class NearbyPersonContactsType extends TypeToken<List<ContactsEntity>> {

    final NearbyPersonFragment fragment;

    NearbyPersonContactsType(NearbyPersonFragment fragment) {
        this.fragment = fragment;
    }
}
