package com.selrilin.moyou.entity;

/**
 * A photo album: name, number of photos, path of the most recent photo (cover), selected flag.
 */
public class AlbumModel {
    private String name;
    private int count;
    /**
     * Path of the newest photo, used as the cover.
     */
    private String recent;
    /**
     * setCheck sets only this album's flag and does not clear other albums.
     */
    private boolean check;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRecent() {
        return this.recent;
    }

    public void setRecent(String recent) {
        this.recent = recent;
    }

    public boolean isCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
