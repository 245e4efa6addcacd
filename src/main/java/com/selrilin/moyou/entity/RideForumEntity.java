package com.selrilin.moyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A ride-record topic: line is the track JSON, datamap and linemap are image URLs; pubtime is in unix seconds.
 */
public class RideForumEntity implements Serializable {
    /**
     * Fixed at 1 so serialized topics keep reading back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String barname;
    private String title;
    private UserEntity user;
    private String contents;
    private List<PicEntity> pics;
    /**
     * Unix seconds as text.
     */
    private String pubtime;
    private double lat;
    private double lng;
    /**
     * Track JSON as a raw string; this class does not parse it.
     */
    private String line;
    /**
     * datamap and linemap are image URLs, not map data.
     */
    private String datamap;
    private String linemap;
    private String models;
    private int isessence;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBarname() {
        return this.barname;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserEntity getUser() {
        return this.user;
    }

    public String getContents() {
        return this.contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public List<PicEntity> getPics() {
        return this.pics;
    }

    public void setPics(List<PicEntity> pics) {
        this.pics = pics;
    }

    public String getPubtime() {
        return this.pubtime;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getLine() {
        return this.line;
    }

    public String getDatamap() {
        return this.datamap;
    }

    public String getLinemap() {
        return this.linemap;
    }

    public String getModels() {
        return this.models;
    }

    public int getIsessence() {
        return this.isessence;
    }

    public void setIsessence(int isessence) {
        this.isessence = isessence;
    }
}
