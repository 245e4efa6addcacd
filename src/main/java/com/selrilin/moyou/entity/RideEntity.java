package com.selrilin.moyou.entity;

import java.io.Serializable;

/**
 * A recorded ride (route) of a user.
 */
public class RideEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String runid;

    public String getRunid() {
        return this.runid;
    }

    public void setRunid(String runid) {
        this.runid = runid;
    }
}
