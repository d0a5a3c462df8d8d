package com.fenmedex.org.util.model;

import java.io.Serializable;

/**
 * A background picture of the shop: id, package id, picture url, price and whether the user has it
 * ("0" not owned, "1" owned, "2" in use). Passed to BackDetailActivity in its intent.
 */
public class BackModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String bpId;
    private String url;
    private String price;
    private String has;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBpId() {
        return bpId;
    }

    public void setBpId(String bpId) {
        this.bpId = bpId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
    }
}
