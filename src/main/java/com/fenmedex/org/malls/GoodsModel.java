package com.fenmedex.org.malls;

import java.io.Serializable;

/**
 * A gift of the points mall, or one the user has exchanged (billId, giftNumber).
 */
public class GoodsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String couponId;
    private String couponName;
    private String desc;
    private String pic;
    private String couponInfoPic1;
    private String price;
    private String remain;
    private String ruleText;
    private String storeId;
    private String storeName;
    private String storeLogo;
    private String billId;
    private String giftNumber;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCouponInfoPic1() {
        return couponInfoPic1;
    }

    public void setCouponInfoPic1(String couponInfoPic1) {
        this.couponInfoPic1 = couponInfoPic1;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getRuleText() {
        return ruleText;
    }

    public void setRuleText(String ruleText) {
        this.ruleText = ruleText;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }
}
