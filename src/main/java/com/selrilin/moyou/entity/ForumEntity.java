package com.selrilin.moyou.entity;

import android.content.Context;
import com.selrilin.moyou.utils.PreferencesUtil;
import java.io.Serializable;
import java.util.List;

/**
 * A forum (bar) with its moderators in user.
 */
public class ForumEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String logo;
    private int tcount;
    private List<UserEntity> user;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return this.logo;
    }

    public int getTcount() {
        return this.tcount;
    }

    public List<UserEntity> getUser() {
        return this.user;
    }

    /**
     * Whether the logged-in user (pref user_id) is one of the moderators in user; ForumTopicClickListener and
     * ForumBaseTopicClickListener pass it on as the "admin" flag of a topic.
     */
    public boolean isAdmin(Context context) {
        String userId = PreferencesUtil.getString(context, "user_id");
        // No stored login or no moderator list means the user is not an admin.
        if (userId == null || this.user == null) {
            return false;
        }
        // Null moderator entries are skipped, and ids compare as exact strings.
        for (UserEntity moderator : this.user) {
            // userId comes first, so a moderator with a null id never matches.
            if (moderator != null && userId.equals(moderator.getId())) {
                return true;
            }
        }
        return false;
    }
}
