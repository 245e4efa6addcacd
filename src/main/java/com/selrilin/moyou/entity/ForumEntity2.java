package com.selrilin.moyou.entity;

import java.util.List;

/**
 * A province of assets/city.json with its cities in albums.
 */
public class ForumEntity2 {
    private String name;
    private List<AlbumEntity> albums;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AlbumEntity> getAlbums() {
        return this.albums;
    }

    public void setAlbums(List<AlbumEntity> albums) {
        this.albums = albums;
    }
}
