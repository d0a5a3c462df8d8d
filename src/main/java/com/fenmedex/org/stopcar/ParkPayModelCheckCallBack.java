package com.fenmedex.org.stopcar;

/**
 * What ParkPayModelInfo.checkByCode found, told to the screen that asked. Each "Next" method means
 * a fee is still due, each "Finish" method that nothing is left to pay; which pair is called
 * depends on ParkPayModelInfo.code (see there). A screen overrides the pairs it handles.
 */
public class ParkPayModelCheckCallBack {

    /** code 0: a fee is due. */
    public void onDefaultNext() {
    }

    /** code 0: no fee is due, or the query failed; code 3: the query failed. message says which. */
    public void onDefaultFinish(String message) {
    }

    /** code 1: a fee is due. */
    public void onFinishAllNext() {
    }

    /** code 1: no fee is due, or the query failed; message says which. */
    public void onAllFinish(String message) {
    }

    /** code 2: a fee is still due after the money payment. */
    public void onMoneyPayNext() {
    }

    /** code 2: nothing is left to pay after the money payment. */
    public void onMoneyPayFinish() {
    }

    /** code 3: a fee is still due after paying with points or coupons. */
    public void onCouponPayNext() {
    }

    /** code 3: nothing is left to pay after paying with points or coupons. */
    public void onCouponPayFinish() {
    }
}
