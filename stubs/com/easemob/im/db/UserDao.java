// Stand-in for the chat SDK's demo helper classes: the local store of chat contacts (kept in memory;
// the app never reads it back).
package com.easemob.im.db;

import android.content.Context;

import com.easemob.im.domain.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    private static final List<User> contacts = new ArrayList<User>();

    public UserDao(Context context) {
    }

    public void saveContactList(List<User> users) {
        contacts.clear();
        contacts.addAll(users);
    }
}
