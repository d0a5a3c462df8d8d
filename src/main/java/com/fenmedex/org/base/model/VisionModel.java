package com.fenmedex.org.base.model;

/**
 * Answer of the version check (opType checkVersion): result code, the new package's url and its
 * description.
 */
public class VisionModel {

    private String rt;
    private String url;
    private String description;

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
}
