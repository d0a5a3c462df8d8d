/*
 * Lets the user choose one of two payment options for the current parking order, and for option 1,
 * the default, pays through the Alipay SDK. The confirm button calls checkPay, which refetches the
 * order. When checkByCode reports onFinishAllNext, it asks the server for an Alipay order
 * (addAlipayOrder), and payHandler receives an OrderModel with partner, seller, key and fee. pay
 * builds the quoted key=value order string, signs it with SignUtils, and runs PayTask.pay on a
 * worker thread. The result goes to mHandler on the main thread, which shows a toast and may write
 * a status into ParkPayModelInfo.code. The other check callbacks close this screen and broadcast
 * "finishPayMent" so the detail screen closes too; two of them open the history screen first.
 */
package com.fenmedex.org.stopcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.model.PayResult;
import com.fenmedex.org.base.util.SignUtils;
import com.fenmedex.org.stopcar.model.OrderModel;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.fenmedex.org.stopcar.model.ParkPayModelInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付方式列表
 */
public class CarPayMentSecondActivity extends BaseActivity {

    TextView payment_second_platenum;
    TextView payment_second_daizhifu;
    TextView payment_second_time;
    Button payment_second_button;
    RelativeLayout pay_zhifubao;
    RelativeLayout pay_weixin;
    ImageView pay_zhifubao_img;
    ImageView pay_weixin_img;
    String plateNums;

    // 支付方式：0 微信，1 支付宝，-1 未选择
    int code = 1;

    /**
     * Shown while the addAlipayOrder request runs; it is given to payHandler through setDialog.
     */
    Dialog dialogPay;

    /**
     * Server reply to addAlipayOrder. pay, getOrderInfo and sign all read it, so they must only
     * run after payHandler has stored a non-null order.
     */
    OrderModel order;
    /**
     * Calls pay only when rt matches "0" and total_fee converts to more than zero. For example,
     * "0.01" pays and "0" shows "没有检测到支付信息". A null order or another rt shows "支付失败...".
     */
    private CcHandler payHandler = new CcHandler() {
        @Override
        public void hasNoNet() {
        }

        @Override
        public void dealMessage(Message msg) {

            order = (OrderModel) msg.obj;
            if (order != null && CcStringUtil.checkRt(order.getRt(), "0")) {

                Double fee = CcStringUtil.toDouble(order.getTotal_fee());

                if (fee > 0)
                    pay();
                else
                    commomUtil.showToast("没有检测到支付信息");
            } else
                commomUtil.showToast("支付失败...");

        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.payment_detail);
    }

    @Override
    public void initView() {

        initTitleView(0, null);
        titleLayout.setDefault("缴费明细");
        StatusBarCompat.compat(this);

        TextView car_title = (TextView) findViewById(R.id.car_title);

        payment_second_platenum = (TextView) findViewById(R.id.payment_second_platenum);

        payment_second_daizhifu = (TextView) findViewById(R.id.payment_second_daizhifu);

        payment_second_time = (TextView) findViewById(R.id.payment_second_time);

        payment_second_button = (Button) findViewById(R.id.payment_second_button);

        pay_weixin_img = (ImageView) findViewById(R.id.pay_weixin_imgs);

        pay_zhifubao_img = (ImageView) findViewById(R.id.pay_zfb_imgs);

        pay_weixin = (RelativeLayout) findViewById(R.id.pay_weixin);
        pay_zhifubao = (RelativeLayout) findViewById(R.id.pay_zfb);

        payment_second_button.setOnClickListener(new myOnClickListener());
        pay_weixin.setOnClickListener(new myOnClickListener());
        pay_zhifubao.setOnClickListener(new myOnClickListener());

        // Same digit-only ticket test as on the detail screen.
        if (CcStringUtil.isNumber(plateNums))
            car_title.setText("小票号");
    }

    @Override
    public void getData() {
    }

    /**
     * Shows the full order charge both in the amount label and on the confirm button. It reads the
     * shared order stored by check.
     */
    private void refreshData() {
        payment_second_platenum.setText(plateNums);
        payment_second_daizhifu.setText("¥" + commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getOrderCharge()));
        payment_second_time.setText(ParkPayModelInfo.parkPayModel.getGetTimes());
        payment_second_button.setText("确认支付¥" + commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getOrderCharge()));
    }

    @Override
    public void initDefaultData(Intent intent) {

        plateNums = intent.getStringExtra("plateNums");

    }

    @Override
    public void finish() {
        // Sets the shared code to 0, undoing the 1 set by the detail screen's pay button. This
        // also overwrites any 1 or 2 written by checkZFBPay. The shared order is left for the
        // detail screen's finish to clear.
        ParkPayModelInfo.code = 0;
        super.finish();
    }

    private class myOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_weixin:// 微信支付
                    // Tapping the selected option again clears the selection to -1 and hides both
                    // marks, while tapping the other option selects it. code starts at 1, so a
                    // first tap on pay_zfb gives -1 and a second gives 1 again.
                    if (code == 0) {
                        code = -1;
                        pay_weixin_img.setVisibility(View.GONE);
                        pay_zhifubao_img.setVisibility(View.GONE);
                    } else {
                        code = 0;
                        pay_weixin_img.setVisibility(View.VISIBLE);
                        pay_zhifubao_img.setVisibility(View.GONE);
                    }

                    break;
                case R.id.pay_zfb:// 支付宝支付
                    if (code == 1) {
                        code = -1;
                        pay_weixin_img.setVisibility(View.GONE);
                        pay_zhifubao_img.setVisibility(View.GONE);
                    } else {
                        code = 1;
                        pay_weixin_img.setVisibility(View.GONE);
                        pay_zhifubao_img.setVisibility(View.VISIBLE);
                    }

                    break;
                case R.id.payment_second_button:
                    // With no option selected, payment is refused. Otherwise the order is checked
                    // again before paying.
                    if (code == -1) {
                        commomUtil.showToast("请选择支付方式");
                    } else {
                        checkPay();
                    }
                    break;
            }
        }
    }

    private void checkPay() {
        // The order is refetched so payment uses the latest charge. Payment only proceeds if
        // checkByCode takes the onFinishAllNext path.
        check(new ParkPayModelCheckCallBack() {

            @Override
            public void onFinishAllNext() {
                super.onFinishAllNext();

                getData();

                if (code == 1)
                    zfbPayThread();
                else if (code == 0) {
                }
            }
        });
    }

    /**
     * 支付宝支付下单
     */
    private void zfbPayThread() {

        // A new dialog is created for each request and closed through payHandler.
        dialogPay = commomUtil.showLoadDialog();

        // Only the order id is sent. The server supplies every signed field in the OrderModel
        // reply.
        String param = "<opType>addAlipayOrder</opType>"
                + "<orderId>" + ParkPayModelInfo.parkPayModel.getOrderId() + "</orderId>";

        payHandler.setDialog(dialogPay);
        baseInterface.getCcObjectInfo("", param, new OrderModel(), payHandler);

    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay() {
        // 订单
        if (TextUtils.isEmpty(order.getPartner()) || TextUtils.isEmpty(order.getPrivate_key())
                || TextUtils.isEmpty(order.getSeller_id())) {
            // Without partner, key or seller no order string can be built, so a warning is shown
            // and nothing is sent to the SDK.
            commomUtil.showWarnMsg("警告", "需要配置PARTNER | RSA_PRIVATE| SELLER", "", null);
            return;
        }

        // Signs the unencoded string, and payInfo appends the signature to that same string.
        // Changing either one after signing would break the match.
        String orderInfo = getOrderInfo();

        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        // PayTask.pay blocks until the payment finishes, so it runs on its own thread, and only
        // the result string is passed back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CarPayMentSecondActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // Only obj is set. mHandler ignores what.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo() {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + order.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + order.getSeller_id() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order.getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + "停车费" + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + order.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + order.getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + order.getNotify_url() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is quoted and joined with &. For example, partner "P" and seller "S" start
        // the string with partner="P"&seller_id="S". The fixed service, charset, timeout and
        // return fields always follow the order's own values.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Signs with the key from the server reply. The result is URL-encoded in pay before it is
        // appended as sign="...".
        return SignUtils.sign(content, order.getPrivate_key());
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended last in payInfo, after the sign field.
        return "sign_type=\"RSA\"";
    }

    private void checkZFBPay(int code) {

        // Writes the payment status into shared state: 2 after "9000", 1 after "4000" or "6001".
        // Other results leave it unchanged.
        ParkPayModelInfo.code = code;
    }

    /**
     * Created as an Activity field without a Looper argument, so it is bound to the main thread.
     * That lets handleMessage show toasts that the payment thread could not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            // 支付宝返回此次支付结果及加签
            payResult.getResult();

            // Status codes other than the listed ones fall to default and are shown as a failed
            // payment.
            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                case "9000":
                    commomUtil.showToast("支付成功!");
                    checkZFBPay(2);

                    break;
                case "8000":
                    commomUtil.showToast("正在处理中...");
                    break;
                case "4000":
                    commomUtil.showToast("订单支付失败!");
                    checkZFBPay(1);
                    break;
                case "6001":
                    commomUtil.showToast("取消支付");
                    checkZFBPay(1);
                    break;
                case "6002":
                    commomUtil.showToast("网络连接出错");
                    break;
                default:
                    commomUtil.showToast("订单支付失败!");
                    break;


            }
        }
    };

    @Override
    protected void onResume() {
        // Refetches on every resume, including the return from the Alipay screen, so a settled
        // order leads into the closing callbacks below.
        super.onResume();
        check(null);
    }

    /**
     * Works like the detail screen's check but reacts to a different set of callbacks. The
     * caller's callback is only forwarded on onFinishAllNext, and null is allowed.
     */
    public void check(final ParkPayModelCheckCallBack parkPayModelCheckCallBack) {
        commomUtil.getPay(plateNums, true, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                ParkPayModelInfo.parkPayModel = (ParkPayModel) msg.obj;
                ParkPayModelInfo.checkByCode(new ParkPayModelCheckCallBack() {

                    @Override
                    public void onFinishAllNext() {
                        super.onFinishAllNext();
                        refreshData();

                        if (parkPayModelCheckCallBack != null)
                            parkPayModelCheckCallBack.onFinishAllNext();

                    }

                    @Override
                    public void onAllFinish(String message) {
                        super.onAllFinish(message);
                        showToast(message);

                        // Closes CarPayMentActivity through its "finishPayMent" receiver, then
                        // this screen.
                        sendBroadcast(new Intent("finishPayMent"));

                        finish();
                    }

                    @Override
                    public void onMoneyPayNext() {
                        super.onMoneyPayNext();

                        // Opens the history screen before both payment screens close.
                        startActivity(new Intent(baseContext, CarHistoryActivity.class));

                        sendBroadcast(new Intent("finishPayMent"));

                        finish();
                    }

                    @Override
                    public void onMoneyPayFinish() {
                        super.onMoneyPayFinish();

                        startActivity(new Intent(baseContext, CarHistoryActivity.class));

                        sendBroadcast(new Intent("finishPayMent"));

                        finish();
                    }
                });
            }
        });
    }
}
