package com.selrilin.moyou.entity;

import java.io.Serializable;

/**
 * A local photo picked for a reply.
 */
public class PhotoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Local file path. checked marks it as picked, and both are serialized.
     */
    private String originalPath;
    private boolean checked;

    public String getOriginalPath() {
        return this.originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
