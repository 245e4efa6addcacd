package com.selrilin.moyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A ride-sharing post; date (the ride time) and pubtime are in unix seconds.
 */
public class DriveEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String barname;
    private UserEntity user;
    /**
     * Ride time in unix seconds as text; afterCurrent parses it.
     */
    private String date;
    private String city;
    private String addr;
    private String carType;
    private String contents;
    private List<PicEntity> pics;
    private String pubtime;
    private double lat;
    private double lng;
    private int isgrab;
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

    public UserEntity getUser() {
        return this.user;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return this.addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCarType() {
        return this.carType;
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

    public int getIsgrab() {
        return this.isgrab;
    }

    public void setIsgrab(int isgrab) {
        this.isgrab = isgrab;
    }

    public int getIsessence() {
        return this.isessence;
    }

    public void setIsessence(int isessence) {
        this.isessence = isessence;
    }

    /** Whether the ride time (date, unix seconds) is still ahead, so the post can be grabbed. */
    public boolean afterCurrent() {
        // Without a ride time the post cannot be grabbed.
        if (this.date == null) {
            return false;
        }
        try {
            // date is in seconds and the clock in milliseconds, so "100" is compared as 100000 ms.
            // Spaces around the number are trimmed.
            return Long.parseLong(this.date.trim()) * 1000L > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            // A non-numeric ride time counts as past rather than raising an error.
            return false;
        }
    }
}
