package com.fenmedex.org.discount.model;

/**
 * Header texts of a coupon type's list (opType getTitlePicUrl).
 */
public class DisTitleModel {

    private String rt;
    private String text1;
    private String text2;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
