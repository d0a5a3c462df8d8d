package com.fenmedex.org.recomment;

/**
 * A recommendation: its picture and the web page a tap opens.
 */
public class RecommentModel {

    private String picUrl;
    private String webUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
