package com.fenmedex.org.stopcar.model;

/**
 * Parking fee of a plate or a ticket (opType getParklotFee); charges are in fen.
 */
public class ParkPayModel {

    private String rt;
    private String orderId;
    private String inTimes;
    private String getTimes;
    private String charge;
    private String orderCharge;
    private String payCharge;
    private String freeMoney;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInTimes() {
        return inTimes;
    }

    public void setInTimes(String inTimes) {
        this.inTimes = inTimes;
    }

    public String getGetTimes() {
        return getTimes;
    }

    public void setGetTimes(String getTimes) {
        this.getTimes = getTimes;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getOrderCharge() {
        return orderCharge;
    }

    public void setOrderCharge(String orderCharge) {
        this.orderCharge = orderCharge;
    }

    public String getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(String payCharge) {
        this.payCharge = payCharge;
    }

    public String getFreeMoney() {
        return freeMoney;
    }

    public void setFreeMoney(String freeMoney) {
        this.freeMoney = freeMoney;
    }
}
