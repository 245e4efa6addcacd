package com.selrilin.moyou.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic of a forum; pubtime is in unix seconds.
 */
public class InvitationEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String contents;
    /**
     * Unix seconds as text.
     */
    private String pubtime;
    private UserEntity user;
    private List<PicEntity> pics;
    private int replycount;
    private double lat;
    private double lng;
    /** 1 when pinned in its forum (topic screen's moderator buttons). */
    private int istop;
    /** 1 when marked elite. */
    private int isessence;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return this.contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getPubtime() {
        return this.pubtime;
    }

    public UserEntity getUser() {
        return this.user;
    }

    public List<PicEntity> getPics() {
        return this.pics;
    }

    public void setPics(List<PicEntity> pics) {
        this.pics = pics;
    }

    public int getReplycount() {
        return this.replycount;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    /** The first four pictures at most (the grid of a topic row in InvitationAdapter). */
    public List<PicEntity> get4Pics() {
        // A null list, or one of four pictures or fewer, is returned as the same list, not a copy.
        if (this.pics == null || this.pics.size() <= 4) {
            return this.pics;
        }
        // This is a copy, so the result no longer follows pics. Six pictures, for example, give
        // the first four.
        return new ArrayList<PicEntity>(this.pics.subList(0, 4));
    }

    public int getIstop() {
        return this.istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIsessence() {
        return this.isessence;
    }

    public void setIsessence(int isessence) {
        this.isessence = isessence;
    }
}
