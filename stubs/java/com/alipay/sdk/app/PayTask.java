// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): billing, answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order. The stand-in takes no money: every payment ends unpaid, answered as cancelled
 * by the user ("resultStatus={6001}"), unless a test has set the answer with setResultForTest.
 */
public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String resultForTest;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order payInfo and returns Alipay's result string. */
    public String pay(String payInfo) {
        String result = resultForTest;
        return result != null ? result : UNPAID;
    }

    /** For tests only: the answer of the following payments; null restores the unpaid one. */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }
}
