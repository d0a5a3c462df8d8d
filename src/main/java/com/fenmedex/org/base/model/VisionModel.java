package com.fenmedex.org.base.model;

/**
 * Answer of the version check (opType checkVersion): result code, the new package's url, its
 * description and (for the old start screen) whether to update.
 */
public class VisionModel {

    private String rt;
    private String url;
    private String description;
    private String isUpdate;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }
}
