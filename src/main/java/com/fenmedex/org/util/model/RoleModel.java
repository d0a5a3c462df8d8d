package com.fenmedex.org.util.model;

/**
 * A role picture of the shop: id, package id, picture url, price, minimum level and whether the
 * user has it.
 */
public class RoleModel {

    private String id;
    private String bpId;
    private String url;
    private String price;
    private String minLv;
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

    public String getMinLv() {
        return minLv;
    }

    public void setMinLv(String minLv) {
        this.minLv = minLv;
    }

    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
    }
}
