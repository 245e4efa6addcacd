// Stand-in for the chat SDK's demo helper classes: the local store of group/friend invitation messages.
// The app never stores any, so deleting those of a user has nothing to do.
package com.easemob.im.db;

import android.content.Context;

public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    public void deleteMessage(String from) {
    }
}
