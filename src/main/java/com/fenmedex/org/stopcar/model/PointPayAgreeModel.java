package com.fenmedex.org.stopcar.model;

/**
 * The user's points-payment agreement: plate, phone and binding state.
 */
public class PointPayAgreeModel {

    private String plateNum;
    private String phone;
    private String bdState;

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBdState() {
        return bdState;
    }

    public void setBdState(String bdState) {
        this.bdState = bdState;
    }
}
