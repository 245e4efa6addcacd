// Stand-in for the Easemob chat SDK: the chat contacts of the signed-in account (the app keeps its
// friends on its own server, so the chat side holds none).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    public static EMContactManager getInstance() {
        return instance;
    }

    /**
     * Always empty; the SDK fetches contacts from its server.
     */
    public List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>();
    }
}
