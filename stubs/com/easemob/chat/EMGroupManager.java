// Stand-in for the Easemob chat SDK: the chat groups the signed-in account has met (the server's groups
// say who is a member; a group becomes known here with its first message) and the group listeners.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Empty; the SDK loads saved groups.
     */
    public void loadAllGroups() {
    }

    /**
     * No server call here, unlike the SDK: only groups met in messages.
     */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return new ArrayList<EMGroup>(groups.values());
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** Notes a group of a message; a later name replaces an empty one. */
    void remember(String groupId, String groupName) {
        EMGroup group = groups.get(groupId);
        if (group == null || (group.getGroupName().isEmpty() && !groupName.isEmpty())) {
            groups.put(groupId, new EMGroup(groupName));
        }
    }

    /** The account was removed from the group: the group is forgotten and the listeners told. */
    void removed(String groupId, String groupName) {
        groups.remove(groupId);
        for (GroupChangeListener listener : new ArrayList<GroupChangeListener>(listeners)) {
            listener.onUserRemoved(groupId, groupName);
        }
    }

    void clear() {
        groups.clear();
    }
}
