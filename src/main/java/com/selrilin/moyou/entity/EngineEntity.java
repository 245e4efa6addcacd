package com.selrilin.moyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A car (motorbike) of a user with its pictures and praises.
 */
public class EngineEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String models;
    private String contents;
    private List<PicEntity> pics;
    private int num;
    /**
     * There is no getter, so read this through appraised().
     */
    private int ispraise;
    private List<UserEntity> ulist;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModels() {
        return this.models;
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

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        // setNum and setUlist are independent: updating one leaves the other as it was.
        this.num = num;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    public List<UserEntity> getUlist() {
        return this.ulist;
    }

    public void setUlist(List<UserEntity> ulist) {
        this.ulist = ulist;
    }

    /** Whether the current user has praised this car (ispraise == 1); used by CarListAdapter. */
    public boolean appraised() {
        // Only exactly 1 counts; 0 or any other value reads as not praised.
        return this.ispraise == 1;
    }
}
