package com.fenmedex.org.stopcar.model;

/**
 * Parking reservation state: free and total places, the user's reservation and its remaining
 * minutes.
 */
public class StopCarReserveFragmentModel {

    private String totalNumber;
    private String remainNumber;
    private String plateNum;
    private String appointState;
    private String appointTime;
    private String remainMinutes;

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getRemainNumber() {
        return remainNumber;
    }

    public void setRemainNumber(String remainNumber) {
        this.remainNumber = remainNumber;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getAppointState() {
        return appointState;
    }

    public void setAppointState(String appointState) {
        this.appointState = appointState;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getRemainMinutes() {
        return remainMinutes;
    }

    public void setRemainMinutes(String remainMinutes) {
        this.remainMinutes = remainMinutes;
    }
}
