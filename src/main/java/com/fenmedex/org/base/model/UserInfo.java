package com.fenmedex.org.base.model;

/**
 * The member's account and card data as the server answers it (opType getUserById / login).
 */
public class UserInfo {

    private String rt;
    private String userId;
    private String userName;
    private String userHead;
    private String realName;
    private String address;
    private String email;
    private String idCardNumber;
    private String cardCode;
    private String cardTypeName;
    private String cardImg;
    private String cardQrcode;
    private String barCode;
    private String consumeState;
    private String validCent;
    /** the member card's id: the points mall's vipId (read as the user value "cardId") */
    private String cardId;
    /** the user's sex ("0" 女), which the old photo publisher reads as the user value "userSex" */
    private String userSex;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getCardQrcode() {
        return cardQrcode;
    }

    public void setCardQrcode(String cardQrcode) {
        this.cardQrcode = cardQrcode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getConsumeState() {
        return consumeState;
    }

    public void setConsumeState(String consumeState) {
        this.consumeState = consumeState;
    }

    public String getValidCent() {
        return validCent;
    }

    public void setValidCent(String validCent) {
        this.validCent = validCent;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }
}
