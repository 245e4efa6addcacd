package com.selrilin.moyou.entity;

import java.io.Serializable;

/**
 * A picture of a topic, reply, car or group: {"id","url"}.
 */
public class PicEntity implements Serializable {
    /**
     * Fixed so instances serialized earlier still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String url;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
