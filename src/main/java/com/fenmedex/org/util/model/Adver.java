/*
 * Plain holder for an advertisement image's name, path and URL, each a string that is set and read
 * through a matching getter and setter with no checks.
 */
package com.fenmedex.org.util.model;

/**
 * 广告
 */
public class Adver {
    // 图片名称
    private String advName;
    // 图片路径
    private String advPath;
    // 图片主题URL
    private String advURL;

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public String getAdvPath() {
        return advPath;
    }

    public void setAdvPath(String advPath) {
        this.advPath = advPath;
    }

    public String getAdvURL() {
        return advURL;
    }

    public void setAdvURL(String advURL) {
        this.advURL = advURL;
    }


}
