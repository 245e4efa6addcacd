package com.selrilin.moyou.entity;

import java.io.Serializable;

/**
 * An achievement; id <= 0 means none, achievetime is in unix seconds.
 */
public class AchieveEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An id of 0 or less means no achievement, so check it before showing name or intro.
     */
    private int id;
    private String name;
    private String intro;
    /**
     * Unix seconds as text; multiply by 1000 for Java milliseconds.
     */
    private String achievetime;
    private int achievevalue;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getAchievetime() {
        return this.achievetime;
    }

    public int getAchievevalue() {
        return this.achievevalue;
    }
}
