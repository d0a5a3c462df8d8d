package com.fenmedex.org.stopcar.model;

/**
 * Answer of binding a plate number: the server's message.
 */
public class AddCarModel {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
