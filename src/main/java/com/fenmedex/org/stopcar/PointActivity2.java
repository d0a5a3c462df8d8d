/*
 * Lets a driver pay a parking charge with points, converted in blocks of 200 points per 6 yuan.
 * The due amount in cents and the point balance arrive as intent extras, and initDefaultData turns
 * them into the yuan to deduct and the points to spend. Each button click recomputes those values,
 * then applies the amount picked in the AmountView before a confirm dialog fixes the deduction
 * into moneys for usePoint's useCentToPayMoney request. When the server reports too few points,
 * getdatas re-queries the order and getPoint reloads the balance, writes both values back into the
 * intent and redraws the stepper and labels.
 */
package com.fenmedex.org.stopcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.button.CcButton;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.fenmedex.org.stopcar.model.ParkPayModelInfo;
import com.fenmedex.org.stopcar.view.AmountView;

/**
 * @Description 积分
 */
public class PointActivity2 extends BaseActivity {

    private AmountView mAmountView;
    CcButton pointpay, pointallpay;

    //数据相关
    String pointNum;
    UserInfo userInfo;
    TextView pointpaytext, pointpaytext1;
    /**
     * Exact charge in yuan with its fraction, e.g. 15.5 for 1550 cents; money holds only the whole
     * yuan.
     */
    Double s;
    /**
     * Points to spend in the request; set by initDefaultData, getPoint or a point_pay click.
     */
    int point = 0;
    String plateNums;
    EditText etAmount;
    MessageDialog messageDialog, messageDialog2;
    /**
     * Largest yuan amount the balance covers in whole blocks, handed to the AmountView as its
     * limit.
     */
    float max;
    /**
     * Points per block.
     */
    int num = 200;
    /**
     * Yuan per block.
     */
    int pointnum = 6;
    int maxnum, minnum;
    //积分
    int pount;
    //金额
    int money;
    //积分可对应的最大金额
    Double logmoney;
    /**
     * Blocks chosen in the AmountView; starts at 1 and changes only through its listener.
     */
    int amounts = 1;
    /**
     * Deduction actually sent as disMoney, copied from money or logmoney when a dialog is
     * confirmed.
     */
    Double moneys;
    /**
     * Prefix for the dialog message; a point_pay click sets it to a notice when the picked amount
     * was capped.
     */
    String msgs;

    @Override
    public void setRootView() {
        setContentView(R.layout.item_point);

    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("积分");
        mAmountView = (AmountView) findViewById(R.id.amount_view);
        pointpay = (CcButton) findViewById(R.id.point_pay);
        pointallpay = (CcButton) findViewById(R.id.point_all_pay);
        etAmount = (EditText) findViewById(R.id.etAmount);
        pointpay = (CcButton) findViewById(R.id.point_pay);
        pointallpay = (CcButton) findViewById(R.id.point_all_pay);
        pointpay.setOnClickListener(new MyOnClickListener());
        pointallpay.setOnClickListener(new MyOnClickListener());
        // Passes the yuan limit, points per block, balance and yuan per block to the stepper.
        mAmountView.setGoods_storage(max, num, pount, pointnum, this);
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                amounts = amount;
            }
        });
    }

    @Override
    public void getData() {
        pointpaytext = (TextView) findViewById(R.id.point_pay_text);
        pointpaytext1 = (TextView) findViewById(R.id.point_pay_text1);
        // s is concatenated as a Double, so whole amounts show with a trailing ".0", e.g. "12.0".
        String moneytext = "待支付金额 ¥" + s + "元";
        pointpaytext1.setText(moneytext);
        String wholeStr = "当前拥有" + pount + "积分";
        pointpaytext.setText(wholeStr);
    }

    @Override
    public void initDefaultData(Intent intent) {
        // "paymoney" must be a whole-number string of cents for Integer.parseInt; integer division
        // drops the fraction, so "1550" gives money 15 while s below gives 15.5.
        money = Integer.parseInt(intent.getStringExtra("paymoney")) / 100;
        s = Double.parseDouble(intent.getStringExtra("paymoney")) / 100.0;
        //积分
        Double d = Double.parseDouble(intent.getStringExtra("paypoint"));
        pount = d.intValue();
        plateNums = intent.getStringExtra("plateNums");
        //积分可以支持的最大金额
        double n = (double) pount / num;
        //金额最大可支持多少积分
        double m = s / pointnum;
        maxnum = (int) Math.ceil(n);
        minnum = (int) Math.floor(n);
        int paymoney = minnum * pointnum;
        // Decides whether whole blocks owned exceed the charge. With 1000 points minnum is 5,
        // worth 30 yuan, more than 15, so the first branch runs; with 500 points minnum is 2,
        // worth 12, so the second runs.
        if (paymoney > money) {
            msgs = "";
            max = minnum * pointnum;
            // Rounds the charge up to whole blocks: 15.5 / 6 gives 3 blocks, 600 points, so full
            // use covers the entire charge including its fraction.
            point = (int) Math.ceil(m) * num;
            logmoney = s;
        } else {
            msgs = "";
            // Balance cannot cover the charge, so money, point and logmoney shrink to the blocks
            // owned: 2 blocks give 12 yuan for 400 points.
            money = minnum * pointnum;
            point = minnum * num;
            logmoney = (double) minnum * pointnum;
            max = minnum * pointnum;
        }
    }

    /**
     * @Description 确定使用金额弹框
     */
    private void dialog() {
        // Confirming copies money into moneys before the request, so usePoint sends the amount
        // shown in this title.
        messageDialog = MessageDialog.getIns(baseContext, messageDialog).setDialogTitle(point + "积分\n" + "可抵扣¥" + money + "元").setDialogMsg(msgs + "\n确定后会立即核销减免相关费用").setDoubleBtn(new String[]{"确定使用", "取消"}, null, new MessageDialog.OnDoubleBtnClick() {
            @Override
            public void onClickLeft(View v) {
                moneys = (double) money;
                usePoint();
            }

            @Override
            public void onClickRight(View v) {

            }
        });
    }

    /**
     * @Description 全部积分使用确定弹框
     */
    private void dialog2() {
        // Full-use dialog; logmoney may carry a fraction such as 15.5 when the balance covers the
        // whole charge.
        messageDialog2 = MessageDialog.getIns(baseContext, messageDialog2).setDialogTitle(point + "积分\n" + "可抵扣¥" + logmoney + "元").setDialogMsg(msgs + "\n确定后会立即核销减免相关费用").setDoubleBtn(new String[]{"确定使用", "取消"}, null, new MessageDialog.OnDoubleBtnClick() {
            @Override
            public void onClickLeft(View v) {
                moneys = logmoney;
                usePoint();
            }

            @Override
            public void onClickRight(View v) {

            }
        });
    }

    /**
     * @Description  积分抵扣费用请求(需要传入积分核销费用)
     */
    private void usePoint() {
        String phone = commomUtil.getUserInfoValue("userPhone");
        Dialog dialog = commomUtil.showLoadDialog();

        String paramsName = "plateNum";
        // A value CcStringUtil.isNumber accepts goes under a barcode tag instead of plateNum; only
        // the tag name changes.
        if (CcStringUtil.isNumber(plateNums)) {
            paramsName = "barcode";
        }

        // moneys is a Double, so disMoney is sent as text like "12.0" or "15.5", with useCent as a
        // whole number of points.
        String params = "<opType>useCentToPayMoney</opType>" +
                "<userId>" + userId + "</userId>" +
                "<type>0</type>" +
                "<" + paramsName + ">" + xmlText(plateNums) + "</" + paramsName + ">" +
                "<phone>" + xmlText(phone) + "</phone>" +
                "<useCent>" + point + "</useCent>" +
                "<disMoney>" + moneys + "</disMoney>";

        commomUtil.baseInterface.getCcStringResult("", params, new CcHandler(dialog) {

            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    // Result 0 records 3 in the shared ParkPayModelInfo.code and closes the
                    // screen.
                    case 0:
                        ParkPayModelInfo.code = 3;
                        finish();
                        break;
                    case 1:
                        commomUtil.showToast("系统错误，积分使用失败");
                        break;
                    // Code 4 means the balance was short; getdatas reloads the order and then the
                    // balance so the next attempt uses current figures.
                    case 4:
                        commomUtil.showToast("积分不足");
                        getdatas();
                        break;
                    default:
                        commomUtil.showToast("积分使用失败");
                        break;
                }
            }
        });
    }


    /**
     * Escapes XML-special characters so a plate or phone value cannot break the request body:
     * "A&B" becomes "A&amp;B". Null stays null and is concatenated as "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Resets money, point, msgs and logmoney from the intent on every click, because a
            // point_pay click overwrites money and point; without it a second click would compare
            // against the earlier selection.
            initDefaultData(getIntent());
            switch (v.getId()) {
                case R.id.point_pay:
                    if (pount < 200) {
                        showToast("积分不足！");
                    } else if ("0".equals(etAmount.getText().toString().trim()) || "".equals(etAmount.getText().toString().trim()) || Integer.parseInt(etAmount.getText().toString().trim()) == 0) {
                        showToast("请输入要兑换的金额");
                    } else if (amounts * pointnum > money) {
                        msgs = "系统已修正为最高抵扣";
                        dialog2();
                    } else {
                        msgs = "";
                        // For example 2 blocks give 12 yuan for 400 points.
                        money = amounts * pointnum;
                        point = amounts * num;
                        dialog();
                    }

                    break;
                case R.id.point_all_pay:
                    if (pount < 200) {
                        showToast("积分不足！");
                    } else {
                        dialog2();
                    }
                    break;
            }
        }
    }

    /**
     * @Description 查询停车信息
     */

    private void getdatas() {
        commomUtil.getPay(plateNums, true, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                ParkPayModel parkPayModels = (ParkPayModel) msg.obj;
                // An order reported by rt "0" with a non-zero charge leads to reloading the
                // balance; rt "2", "3", or "0" with charge "0" means nothing is due; anything
                // else, including a null result, is treated as a failed query.
                if (parkPayModels != null && CcStringUtil.checkRt(parkPayModels.getRt(), "0") && !parkPayModels.getOrderCharge().equals("0")) {
                    getPoint();
                } else if (parkPayModels != null && (CcStringUtil.checkRt(parkPayModels.getRt(), "3") || CcStringUtil.checkRt(parkPayModels.getRt(), "2") || (CcStringUtil.checkRt(parkPayModels.getRt(), "0") && parkPayModels.getOrderCharge().equals("0")))) {
                    showToast("未产生停车费用");

                    // Both non-payable outcomes broadcast "finishPayMent" and close this screen.
                    Intent intent = new Intent("finishPayMent");
                    sendBroadcast(intent);
                    finish();

                } else {
                    showToast("查询停车信息失败,请稍后再试...");
                    Intent intent = new Intent("finishPayMent");
                    sendBroadcast(intent);
                    finish();

                }

            }

        });
    }

    /**
     * @Description 查询积分可用情况
     */

    private void getPoint() {
        commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
            @Override
            public void getSuccess(UserInfo userInfo) {
                PointActivity2.this.userInfo = userInfo;
                pointNum = userInfo.getValidCent();
                pount = Integer.parseInt(pointNum);
                // The charge is read from the shared ParkPayModelInfo.parkPayModel rather than
                // from the result getdatas received, and the point balance from getValidCent.
                money = Integer.parseInt(ParkPayModelInfo.parkPayModel.getOrderCharge()) / 100;
                s = Double.parseDouble(ParkPayModelInfo.parkPayModel.getOrderCharge()) / 100.0;
                // Writes the refreshed charge and balance back into the intent so the
                // initDefaultData call on each click starts from them.
                getIntent().putExtra("paymoney", ParkPayModelInfo.parkPayModel.getOrderCharge());
                getIntent().putExtra("paypoint", pointNum);
                Double d = Double.parseDouble(pointNum);
                pount = d.intValue();
                //积分可以支持的最大金额
                double n = (double) pount / num;
                //金额最大可支持多少积分
                double m = s / pointnum;
                maxnum = (int) Math.ceil(n);
                minnum = (int) Math.floor(n);
                int paymoney = minnum * pointnum;
                if (paymoney > money) {
                    msgs = "";

                    point = (int) Math.ceil(m) * num;
                    logmoney = s;
                } else {
                    msgs = "";
                    money = minnum * pointnum;
                    point = minnum * num;
                    logmoney = (double) minnum * pointnum;

                }
                // Same limit as initDefaultData, set after both branches here.
                max = minnum * pointnum;
                // Refreshes the stepper limits, then the balance and charge labels.
                mAmountView.setGoods_storage(max, num, pount, pointnum, PointActivity2.this);
                getData();
            }

            @Override
            public void getFail(int errorCode) {

            }

            @Override
            public void getNoNet() {
            }
        }, true);
    }

}
