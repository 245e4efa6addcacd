// Stand-in for the Easemob chat SDK: the signed-in account's chat groups and their listeners.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();
    private final List<EMGroup> groups = new ArrayList<EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void loadAllGroups() {
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return new ArrayList<EMGroup>(groups);
    }
}
