package com.selrilin.moyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A ride-record topic: line is the track JSON, datamap and linemap are image URLs; pubtime is in unix seconds.
 */
public class RideForumEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String barname;
    private String title;
    private UserEntity user;
    private String contents;
    private List<PicEntity> pics;
    private String pubtime;
    private double lat;
    private double lng;
    private String line;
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

    public void setBarname(String barname) {
        this.barname = barname;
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

    public void setUser(UserEntity user) {
        this.user = user;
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

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLine() {
        return this.line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getDatamap() {
        return this.datamap;
    }

    public void setDatamap(String datamap) {
        this.datamap = datamap;
    }

    public String getLinemap() {
        return this.linemap;
    }

    public void setLinemap(String linemap) {
        this.linemap = linemap;
    }

    public String getModels() {
        return this.models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public int getIsessence() {
        return this.isessence;
    }

    public void setIsessence(int isessence) {
        this.isessence = isessence;
    }
}
