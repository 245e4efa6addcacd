package com.selrilin.moyou.entity;

public class ReplyListEntity extends TopicReplyEntity {
    private int tid;
    private int specialtype;
    private String barname;

    public int getTid() {
        return this.tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getSpecialtype() {
        return this.specialtype;
    }

    public void setSpecialtype(int specialtype) {
        this.specialtype = specialtype;
    }

    public String getBarname() {
        // Never returns null: an unset bar name comes back as an empty string.
        return this.barname == null ? "" : this.barname;
    }

    public void setBarname(String barname) {
        this.barname = barname;
    }
}
