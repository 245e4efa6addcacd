package com.selrilin.moyou.entity;

import java.io.Serializable;

/**
 * A user (profile, moderator, reply author, group creator), filled by Gson; passed whole as an intent extra.
 */
public class UserEntity implements Serializable {
    /**
     * Fixed at 1, since the whole user is serialized when passed as an intent extra.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String nickName;
    /**
     * There is no setter; only the JSON fills this.
     */
    private String vipNickName;
    private String headImg;
    private String sex;
    private String age;
    private String birthday;
    private String constellation;
    private String motoid;
    private String signature;
    private String area;
    /**
     * Text, not an int, so parse it before doing arithmetic.
     */
    private String topicnum;
    /**
     * These flags are primitive ints, so a key missing from the JSON leaves them at 0.
     */
    private int isfriend;
    private int isbind;
    private int isthird;
    private int isvip;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVipNickName() {
        return this.vipNickName;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return this.age;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return this.constellation;
    }

    public String getMotoid() {
        return this.motoid;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTopicnum() {
        return this.topicnum;
    }

    public int getIsfriend() {
        return this.isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public int getIsbind() {
        return this.isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public int getIsthird() {
        return this.isthird;
    }

    public int getIsvip() {
        return this.isvip;
    }
}
