package com.selrilin.moyou.entity;

import java.io.Serializable;

/**
 * A recorded ride (route) of a user, with the values addRun uploads: distance (km) and speeds (km/h)
 * as shown, duration in seconds, line the track JSON; pubtime in unix seconds.
 */
public class RideEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String runid;
    private String distance;
    /**
     * Seconds as text, so "5400" is an hour and a half.
     */
    private String duration;
    private String topspeed;
    private String averagespeed;
    /**
     * Track JSON kept as a raw string and not parsed here.
     */
    private String line;
    private String pubtime;

    public String getRunid() {
        return this.runid;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getTopspeed() {
        return this.topspeed;
    }

    public String getAveragespeed() {
        return this.averagespeed;
    }

    public String getLine() {
        return this.line;
    }

    public String getPubtime() {
        return this.pubtime;
    }
}
