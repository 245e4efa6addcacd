package com.selrilin.moyou.entity;

/**
 * A district of assets/city.json (its name in url).
 */
public class DistrictEntity {
    private String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
