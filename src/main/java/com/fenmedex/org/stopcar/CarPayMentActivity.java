/*
 * Shows the fee details for one parking order, identified by a plate number or an all-digit ticket
 * number from the "plateNums" extra, and leads the user to the coupon, point or payment screens.
 * On each resume, check fetches the order with commomUtil.getPay and stores it in the static
 * ParkPayModelInfo.parkPayModel. It then lets ParkPayModelInfo.checkByCode call one of four
 * callbacks, which either redraw the screen and reload the coupon count and points, or close the
 * activity. The order and ParkPayModelInfo.code are shared with the other parking screens. finish
 * clears that shared state, and a "finishPayMent" broadcast also closes this screen.
 */
package com.fenmedex.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.fenmedex.org.stopcar.model.ParkPayModelInfo;

/**
 * 缴费明细Activity
 */
public class CarPayMentActivity extends BaseActivity {

    /**
     * Label filled by getPoint with the user's available points.
     */
    TextView pointtext;
    /**
     * Available points as the string from getValidCent. It stays "0" until getPoint succeeds and
     * is sent to PointActivity2 as "paypoint".
     */
    String pointNum = "0";
    /**
     * Plate or ticket number from the "plateNums" extra. A digit-only value switches both the
     * title label and the coupon query to ticket mode.
     */
    String carmums;
    /**
     * Loading dialog that is handed back to showLoadDialog on each getCouponNum call and given to
     * that request's CcHandler.
     */
    Dialog dialogNum;
    UserInfo userInfo;

    /**
     * Coupon hint text. It is set to empty when the count request does not return what 0, so the
     * label is cleared instead of keeping an old count.
     */
    String couponText = "";
    TextView couponmoney;
    TextView car_title;
    TextView plateNums2;
    TextView starttime2;
    TextView looktime2;
    TextView totalmoney2;
    TextView freemoney2;

    TextView paymoney2;

    @Override
    protected void onResume() {
        // Refetches the order each time the screen returns, so changes made on the coupon, point
        // or payment screens show up here.
        super.onResume();
        check(null);
    }


    /**
     * The caller's callback is only forwarded on the onDefaultNext path, and null is allowed
     * (onResume passes null). hasNoNet is empty, so with no network the screen keeps its previous
     * values.
     */
    public void check(final ParkPayModelCheckCallBack parkPayModelCheckCallBack) {
        commomUtil.getPay(carmums, true, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // Must be stored before checkByCode runs, because refreshData and the other
                // parking screens read the order from ParkPayModelInfo, not from msg.
                ParkPayModelInfo.parkPayModel = (ParkPayModel) msg.obj;
                ParkPayModelInfo.checkByCode(new ParkPayModelCheckCallBack() {

                    @Override
                    public void onDefaultNext() {
                        super.onDefaultNext();

                        refreshData();
                        getCouponNum();
                        getPoint();

                        if (parkPayModelCheckCallBack != null)
                            parkPayModelCheckCallBack.onDefaultNext();

                    }

                    @Override
                    public void onDefaultFinish(String message) {
                        super.onDefaultFinish(message);
                        // The server message is shown and the screen closes. The overridden finish
                        // also clears the shared order.
                        showToast(message);
                        finish();
                    }

                    @Override
                    public void onCouponPayNext() {
                        super.onCouponPayNext();
                        // Puts the shared code back to 0 before redrawing with the order that was
                        // just fetched.
                        ParkPayModelInfo.code = 0;

                        refreshData();
                        getCouponNum();
                        getPoint();
                    }

                    @Override
                    public void onCouponPayFinish() {
                        super.onCouponPayFinish();
                        startActivity(new Intent(baseContext, CarHistoryActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.payment_detail2);
    }

    @Override
    public void initView() {

        initTitleView(0, null);
        titleLayout.setDefault("缴费明细");
        StatusBarCompat.compat(this);

        Button payment_button = (Button) findViewById(R.id.payment_button2);

        RelativeLayout coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout2);

        RelativeLayout point_layout = (RelativeLayout) findViewById(R.id.point_layout2);

        car_title = (TextView) findViewById(R.id.car_title);
        plateNums2 = (TextView) findViewById(R.id.platenums2);
        starttime2 = (TextView) findViewById(R.id.start_time2);
        looktime2 = (TextView) findViewById(R.id.look_time2);
        totalmoney2 = (TextView) findViewById(R.id.total_money2);
        freemoney2 = (TextView) findViewById(R.id.free_money2);

        paymoney2 = (TextView) findViewById(R.id.paymoney2);

        pointtext = (TextView) findViewById(R.id.point_text);
        couponmoney = (TextView) findViewById(R.id.coupon_money);

        payment_button.setOnClickListener(new MyListener());
        coupon_layout.setOnClickListener(new MyListener());
        point_layout.setOnClickListener(new MyListener());

        // Digit-only identifiers are ticket numbers. getCouponNum makes the same test to choose
        // its query field.
        if (CcStringUtil.isNumber(carmums))
            car_title.setText("小票号");

    }

    /**
     * Fills the labels from ParkPayModelInfo.parkPayModel, so it must only run after check has
     * stored an order. For free money, a non-empty "0" shows "暂无", any other non-empty value goes
     * through changeToMoney, and anything checkNotEmpty rejects is set directly.
     */
    private void refreshData() {
        plateNums2.setText(carmums);

        starttime2.setText(ParkPayModelInfo.parkPayModel.getInTimes());
        looktime2.setText(ParkPayModelInfo.parkPayModel.getGetTimes());
        totalmoney2.setText(commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getOrderCharge()));

        if (CcStringUtil.checkNotEmpty(ParkPayModelInfo.parkPayModel.getFreeMoney())) {
            if (ParkPayModelInfo.parkPayModel.getFreeMoney().equals("0")) {
                freemoney2.setText("暂无");
            } else {
                freemoney2.setText(commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getFreeMoney()));
            }
        } else {
            freemoney2.setText(ParkPayModelInfo.parkPayModel.getFreeMoney());
        }


        // The amount due is the full order charge, the same value as the total. The free money is
        // not subtracted here.
        paymoney2.setText("待支付\u00A5 " + commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getOrderCharge()));

    }

    private void refreshData2() {
        couponmoney.setText(couponText);
    }

    @Override
    public void getData() {
        // Only points are loaded up front. The coupon count is loaded after check succeeds.
        getPoint();
    }

    @Override
    public void initDefaultData(Intent intent) {

        carmums = intent.getStringExtra("plateNums");

    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Closes this screen when CarPayMentSecondActivity broadcasts "finishPayMent", so the user
        // does not come back to an outdated fee page.
        addReceivers("finishPayMent", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                finish();
            }
        });
    }

    /**
     * 获取可用优惠券数量
     */
    private void getCouponNum() {
        dialogNum = commomUtil.showLoadDialog(dialogNum);

        // 纯数字按小票号查询，否则按车牌号查询
        String plate = "plateNum";
        // For example, "123456" is queried as barcode, while "A12345" stays plateNum.
        if (CcStringUtil.isNumber(carmums)) {
            plate = "barcode";
        }

        // Builds the XML-style request. For example, userId 7 and ticket 123456 give
        // <opType>getUseablePlateCouponCount</opType><userId>7</userId><barcode>123456</barcode>.
        String param = "<opType>getUseablePlateCouponCount</opType>" +
                "<userId>" + userId + "</userId>" +
                "<" + plate + ">" + carmums + "</" + plate + ">";

        baseInterface.getCcStringResultByCode("", param, "count", new CcHandler(dialogNum) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                // what 0 carries the count in msg.obj. For example, "3" shows "还有3张优惠券可用". Any
                // other code clears the hint.
                switch (msg.what) {
                    case 0:
                        couponText = "还有" + msg.obj.toString() + "张优惠券可用";
                        break;
                    default:
                        couponText = "";
                        break;
                }

                refreshData2();
            }
        });
    }

    /**
     * 获取用户积分信息
     */
    private void getPoint() {
        // On success it keeps the UserInfo and shows its valid points. A failure or no network
        // leaves pointNum and the label unchanged.
        commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
            @Override
            public void getSuccess(UserInfo userInfos) {
                userInfo = userInfos;
                pointNum = userInfo.getValidCent();
                pointtext.setText("还有" + pointNum + "积分可用");
            }

            @Override
            public void getFail(int errorCode) {

            }

            @Override
            public void getNoNet() {

            }
        }, true);

    }

    /**
     * One listener class serves all three clickable views and tells them apart by view id.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.coupon_layout2://优惠券

                    Intent intentCoupon = new Intent(CarPayMentActivity.this, CouponAcivity.class);
                    intentCoupon.putExtra("plateNums", carmums);
                    startActivity(intentCoupon);

                    break;

                case R.id.point_layout2://积分
                    Intent intentPoint = new Intent(CarPayMentActivity.this, PointActivity2.class);
                    // Reads the shared order, so it depends on check having loaded one. The point
                    // screen receives the order charge, the available points and the identifier.
                    intentPoint.putExtra("paymoney", ParkPayModelInfo.parkPayModel.getOrderCharge());
                    intentPoint.putExtra("paypoint", pointNum);
                    intentPoint.putExtra("plateNums", carmums);
                    startActivity(intentPoint);
                    break;

                case R.id.payment_button2://支付
                    // Marks the shared state as being in payment before opening the payment
                    // screen. That screen's finish sets it back to 0.
                    ParkPayModelInfo.code = 1;
                    Intent intentPayment = new Intent(CarPayMentActivity.this, CarPayMentSecondActivity.class);
                    intentPayment.putExtra("plateNums", carmums);
                    startActivity(intentPayment);

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Clears the shared order state before closing. Every exit path, including the broadcast
        // and the checkByCode callbacks, goes through here.
        ParkPayModelInfo.onDestory();
        super.finish();
    }

}
