package com.selrilin.moyou.entity;

import java.util.List;

/**
 * A city of assets/city.json with its districts in pics.
 */
public class CityEntity {
    /**
     * The city's name.
     */
    private String title;
    /**
     * Despite the name pics, each entry is a district.
     */
    private List<DistrictEntity> pics;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DistrictEntity> getPics() {
        return this.pics;
    }

    public void setPics(List<DistrictEntity> pics) {
        this.pics = pics;
    }
}
