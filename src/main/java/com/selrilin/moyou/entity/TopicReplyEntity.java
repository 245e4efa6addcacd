package com.selrilin.moyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A reply to a topic; replytime is in unix seconds. source is the quoted reply being answered (null when the
 * reply answers the topic itself).
 */
public class TopicReplyEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int floor;
    private UserEntity user;
    /**
     * Null when the reply answers the topic itself, so check it before reading nickName.
     */
    private Source source;
    private List<PicEntity> pics;
    private double lat;
    private double lng;
    /**
     * Unix seconds as text.
     */
    private String replytime;
    private String contents;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFloor() {
        return this.floor;
    }

    public UserEntity getUser() {
        return this.user;
    }

    public Source getSource() {
        return this.source;
    }

    public List<PicEntity> getPics() {
        return this.pics;
    }

    public void setPics(List<PicEntity> pics) {
        this.pics = pics;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getReplytime() {
        return this.replytime;
    }

    public String getContents() {
        return this.contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /** The quoted reply: {"nickName","contents"}. */
    public static class Source implements Serializable {
        private static final long serialVersionUID = 1L;

        private String nickName;
        private String contents;

        public String getNickName() {
            return this.nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getContents() {
            return this.contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }
    }
}
