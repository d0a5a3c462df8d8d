package com.fenmedex.org.stopcar.model;

import com.fenmedex.org.stopcar.ParkPayModelCheckCallBack;

/**
 * The parking fee being paid, shared by the payment screens, and the step the payment is at:
 * code 0 = fee shown (CarPayMentActivity), 1 = choosing how to pay (CarPayMentSecondActivity),
 * 2 = paid by money (Alipay), 3 = paid with points or coupons.
 */
public class ParkPayModelInfo {

    public static ParkPayModel parkPayModel;
    public static int code = 0;

    /**
     * Tells the callback whether parkPayModel, the fee just queried, still asks for money, through
     * the pair of methods that belongs to the current code. A failed query after paying with
     * points or coupons is told through onDefaultFinish, as at code 0.
     */
    public static void checkByCode(ParkPayModelCheckCallBack callBack) {
        ParkPayModel model = parkPayModel;
        String rt = model == null ? null : model.getRt();
        boolean feeDue = "0".equals(rt) && !"0".equals(model.getOrderCharge());
        boolean noFee = "2".equals(rt) || "3".equals(rt)
                || ("0".equals(rt) && "0".equals(model.getOrderCharge()));
        String message = noFee ? "未产生停车费用" : "查询停车信息失败,请稍后再试...";
        switch (code) {
            case 1:
                if (feeDue) {
                    callBack.onFinishAllNext();
                } else {
                    callBack.onAllFinish(message);
                }
                break;
            case 2:
                if (feeDue) {
                    callBack.onMoneyPayNext();
                } else {
                    callBack.onMoneyPayFinish();
                }
                break;
            case 3:
                if (feeDue) {
                    callBack.onCouponPayNext();
                } else if (noFee) {
                    callBack.onCouponPayFinish();
                } else {
                    callBack.onDefaultFinish(message);
                }
                break;
            default:
                if (feeDue) {
                    callBack.onDefaultNext();
                } else {
                    callBack.onDefaultFinish(message);
                }
                break;
        }
    }

    /** Forgets the fee and the step when the payment screens close. */
    public static void onDestory() {
        parkPayModel = null;
        code = 0;
    }
}
