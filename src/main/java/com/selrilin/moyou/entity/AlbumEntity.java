package com.selrilin.moyou.entity;

import java.util.List;

/**
 * A city of assets/city.json with its districts in pics.
 */
public class AlbumEntity {
    private String title;
    private List<PicEntity2> pics;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PicEntity2> getPics() {
        return this.pics;
    }

    public void setPics(List<PicEntity2> pics) {
        this.pics = pics;
    }
}
