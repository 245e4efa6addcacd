package com.selrilin.moyou.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A contact: a user (name == "") or a group (name set, type 1 group / 2 user). optime is in unix seconds;
 * acceptType 0 pending, 1 added, 2 refused.
 */
public class ContactsEntity implements Serializable {
    /**
     * Fixed at 1 so instances serialized earlier still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Empty for a user contact. A group carries its name here, and then type tells group from
     * user.
     */
    private String name;
    private String nickName;
    private String headImg;
    private String sex;
    /**
     * Age arrives as text, so parse it before comparing.
     */
    private String age;
    private String signature;
    private String models;
    private String distance;
    /**
     * Operation time in unix seconds, as text.
     */
    private String optime;
    private String phone;
    /**
     * 1 for a group, 2 for a user; read it only when name is set.
     */
    private int type;
    private String groupid;
    private String groupnum;
    private String city;
    private String addr;
    private String notice;
    private String contents;
    private int num;
    private int isnumber;
    private int joinrequest;
    /**
     * Creator of a group, as a full user.
     */
    private UserEntity creater;
    private ArrayList<PicEntity> pics;
    /**
     * 0 pending, 1 added, 2 refused; other values are given no meaning.
     */
    private int acceptType;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getModels() {
        return this.models;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getOptime() {
        return this.optime;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getType() {
        return this.type;
    }

    public String getGroupid() {
        return this.groupid;
    }

    public String getGroupnum() {
        return this.groupnum;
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

    public String getNotice() {
        return this.notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getContents() {
        return this.contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsnumber() {
        return this.isnumber;
    }

    public void setIsnumber(int isnumber) {
        this.isnumber = isnumber;
    }

    public int getJoinrequest() {
        return this.joinrequest;
    }

    public void setJoinrequest(int joinrequest) {
        this.joinrequest = joinrequest;
    }

    public UserEntity getCreater() {
        return this.creater;
    }

    public ArrayList<PicEntity> getPics() {
        return this.pics;
    }

    public void setPics(ArrayList<PicEntity> pics) {
        this.pics = pics;
    }

    public int getAcceptType() {
        return this.acceptType;
    }

    public void setAcceptType(int acceptType) {
        this.acceptType = acceptType;
    }
}
