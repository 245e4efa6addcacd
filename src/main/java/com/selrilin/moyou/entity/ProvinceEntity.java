package com.selrilin.moyou.entity;

import java.util.List;

/**
 * A province of assets/city.json with its cities in albums.
 */
public class ProvinceEntity {
    private String name;
    /**
     * Despite the name albums, each entry is a city of this province.
     */
    private List<CityEntity> albums;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityEntity> getAlbums() {
        return this.albums;
    }

    public void setAlbums(List<CityEntity> albums) {
        this.albums = albums;
    }
}
