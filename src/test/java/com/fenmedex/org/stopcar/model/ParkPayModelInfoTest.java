package com.fenmedex.org.stopcar.model;

import static org.junit.Assert.assertEquals;

import com.fenmedex.org.stopcar.ParkPayModelCheckCallBack;

import org.junit.After;
import org.junit.Test;

public class ParkPayModelInfoTest {

    @After
    public void reset() {
        ParkPayModelInfo.onDestory();
    }

    /** Which callback checkByCode calls for a fee answer (rt, orderCharge; null = no answer). */
    private static String check(int code, String rt, String orderCharge) {
        ParkPayModel model = null;
        if (rt != null) {
            model = new ParkPayModel();
            model.setRt(rt);
            model.setOrderCharge(orderCharge);
        }
        ParkPayModelInfo.parkPayModel = model;
        ParkPayModelInfo.code = code;
        final StringBuilder called = new StringBuilder();
        ParkPayModelInfo.checkByCode(new ParkPayModelCheckCallBack() {
            public void onDefaultNext() { called.append("defaultNext"); }
            public void onDefaultFinish(String m) { called.append("defaultFinish:").append(m); }
            public void onFinishAllNext() { called.append("allNext"); }
            public void onAllFinish(String m) { called.append("allFinish:").append(m); }
            public void onMoneyPayNext() { called.append("moneyNext"); }
            public void onMoneyPayFinish() { called.append("moneyFinish"); }
            public void onCouponPayNext() { called.append("couponNext"); }
            public void onCouponPayFinish() { called.append("couponFinish"); }
        });
        return called.toString();
    }

    @Test
    public void feeDueGoesToTheStepsNextCallback() {
        assertEquals("defaultNext", check(0, "0", "500"));
        assertEquals("allNext", check(1, "0", "500"));
        assertEquals("moneyNext", check(2, "0", "500"));
        assertEquals("couponNext", check(3, "0", "500"));
    }

    @Test
    public void nothingToPayOrNoAnswerGoesToTheStepsFinishCallback() {
        assertEquals("defaultFinish:未产生停车费用", check(0, "0", "0"));
        assertEquals("allFinish:未产生停车费用", check(1, "3", null));
        assertEquals("defaultFinish:查询停车信息失败,请稍后再试...", check(0, null, null));
        assertEquals("allFinish:查询停车信息失败,请稍后再试...", check(1, "1", "500"));
        assertEquals("moneyFinish", check(2, "2", null));
        assertEquals("couponFinish", check(3, "0", "0"));
    }

    @Test
    public void onDestoryForgetsTheFeeAndTheStep() {
        check(2, "0", "500");
        ParkPayModelInfo.onDestory();
        assertEquals(null, ParkPayModelInfo.parkPayModel);
        assertEquals(0, ParkPayModelInfo.code);
    }
}
