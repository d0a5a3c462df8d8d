/*
 * Serializable bean carrying the string rt and a coupon count kept as text, each with a plain
 * getter and setter.
 */
package com.fenmedex.org.malls;

import java.io.Serializable;

public class CouponNumModel implements Serializable {
    private String rt;
    private String count;//優惠卷剩餘數

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
