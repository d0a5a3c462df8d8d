/*
 * Payment screen for a discount coupon order received through the intent: it shows the coupon name
 * and price, lets the user pick a payment method, and runs a two-step Alipay flow. zfbPayThread
 * first sends the order id to the server, and the returned payment parameters arrive in
 * payHandler; if they pass its checks, pay builds and signs an order string, runs the Alipay
 * PayTask on a new thread and posts the result string to mHandler, which shows a dialog or toast
 * for the result status. The order field is shared by these steps and is set only in payHandler.
 */
package com.fenmedex.org.discount;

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
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.model.PayResult;
import com.fenmedex.org.base.util.SignUtils;
import com.fenmedex.org.discount.model.DiscountPayModel;
import com.fenmedex.org.pack.CouponPackPaperListActivity;
import com.fenmedex.org.stopcar.model.OrderModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DisCountPayMentActivity extends BaseActivity {

	/**
	 * Selected payment method: 1 for Alipay, 0 for WeChat and -1 for none, matching the branches
	 * in checkPay; it starts at 1.
	 */
	int code = 1;
	DiscountPayModel discountPayModel;
	MessageDialog msgDialogWarn1;
	Dialog dialogPay;
	RelativeLayout pay_weixin;
	RelativeLayout pay_zhifubao;
	TextView payment_second_platenum;
	TextView payment_second_daizhifu;
	Button payment_second_button;
	ImageView pay_weixin_img, pay_zhifubao_img;
	OrderModel order;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_discount_payment);
	}

	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("支付");
		StatusBarCompat.compat(this);
		payment_second_platenum = (TextView) findViewById(R.id.payment_second_platenum);
		payment_second_daizhifu = (TextView) findViewById(R.id.payment_second_daizhifu);
		payment_second_button = (Button) findViewById(R.id.payment_second_button);
		pay_weixin_img = (ImageView) findViewById(R.id.pay_weixin_imgs);
		pay_zhifubao_img = (ImageView) findViewById(R.id.pay_zfb_imgs);
		pay_weixin = (RelativeLayout) findViewById(R.id.pay_weixin);
		pay_zhifubao = (RelativeLayout) findViewById(R.id.pay_zfb);
		payment_second_button.setOnClickListener(new myOnClickListener());
		pay_weixin.setOnClickListener(new myOnClickListener());
		pay_zhifubao.setOnClickListener(new myOnClickListener());
	}

	@Override
	public void getData() {
		refreshData();
	}

	/**
	 * Needs discountPayModel from initDefaultData; if the extra is absent the model is null and
	 * this throws.
	 */
	private void refreshData(){
		payment_second_platenum.setText(discountPayModel.getCouponName());
		payment_second_daizhifu.setText("¥"+discountPayModel.getValue());
		payment_second_button.setText("确认支付¥"+discountPayModel.getValue());
	}

	@Override
	public void initDefaultData(Intent intent) {
		discountPayModel = intent.getParcelableExtra("discountPayModel");
	}

	private class myOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_weixin:
				// Tapping the method that is already selected clears the choice to -1 and hides
				// both check marks; tapping the other method selects it and moves the mark.
				if(code == 0){
					code = -1;
					pay_weixin_img.setVisibility(View.GONE);
					pay_zhifubao_img.setVisibility(View.GONE);
				}else{
					code = 0;
					pay_weixin_img.setVisibility(View.VISIBLE);
					pay_zhifubao_img.setVisibility(View.GONE);
				}
				break;
			case R.id.pay_zfb:
				if(code == 1){
					code = -1;
					pay_weixin_img.setVisibility(View.GONE);
					pay_zhifubao_img.setVisibility(View.GONE);
				}else{
					code = 1;
					pay_weixin_img.setVisibility(View.GONE);
					pay_zhifubao_img.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.payment_second_button:
				// With no method chosen, only a toast is shown and no request is made.
				if(code == -1){
					commomUtil.showToast("请选择支付方式");
				}else{
					checkPay();
				}
				break;
			}
		}
	}
	
	private void checkPay(){
		if(code == 1){//支付宝支付
			zfbPayThread();
		}else if(code == 0){//微信支付
		}
	}
	
	/**
	 * Runs with the server reply to zfbPayThread's request; payment goes ahead only when the reply
	 * is non-null, checkRt accepts its rt against "0" and total_fee converts to more than zero.
	 */
	private CcHandler payHandler = new CcHandler() {
		@Override
		public void dealMessage(Message msg) {
			order = (OrderModel) msg.obj;
			if(order != null && CcStringUtil.checkRt(order.getRt(), "0")){
				Double price =  CcStringUtil.toDouble(order.getTotal_fee());
				if(price > 0){
					pay();
				}else{
					commomUtil.showToast("没有检测到支付信息");
				}
			}else{
				commomUtil.showToast("支付失败...");
			}
		}
		@Override
		public void hasNoNet() {
			
		}
	};
	
	private void zfbPayThread(){
		dialogPay = commomUtil.showLoadDialog();
		// The request gives the operation and the coupon order id in tag-delimited form, e.g.
		// <opType>addCouponAlipayOrder</opType><orderId>42</orderId>.
		String params = "<opType>addCouponAlipayOrder</opType>" 
				+ "<orderId>" + discountPayModel.getOrderId() + "</orderId>";
		payHandler.setDialog(dialogPay);
	    baseInterface.getCcObjectInfo("", params, new OrderModel(), payHandler);
	}

	/**
	 * Built with the no-argument Handler constructor on the activity's thread, so the result
	 * posted from the pay thread is handled back on that thread, where dialogs and toasts can be
	 * shown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			switch (resultStatus){
			case "9000":{
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				msgDialogWarn1 = MessageDialog.getIns(baseContext, msgDialogWarn1).setDialogTitle("提示")
						.setDialogMsg("购买成功!")
						.setDoubleBtn(new String[] { "查看", "关闭" }, null,
								new MessageDialog.OnDoubleBtnClick() {
									@Override
									public void onClickLeft(View v) {
										Intent intent = new Intent(baseContext,CouponPackPaperListActivity.class);
										startActivity(intent);
										DisCountPayMentActivity.this.finish();
									}

									@Override
									public void onClickRight(View v) {
										DisCountPayMentActivity.this.finish();
									}
								});
			}break;
			case "8000":{
				commomUtil.showToast("正在处理中...");
			}break;
			case "4000":{
				commomUtil.showToast("订单支付失败!");
			}break;
			case "6001":{
				commomUtil.showToast("取消支付");
			}break;
			case "6002":{
				commomUtil.showToast("网络连接出错");
			}break;
			default:{
				commomUtil.showToast("订单支付失败!");
			}break;

			}
		};
	};


	/**
	 * Stops with a warning if the partner, private key or seller id from the server is empty,
	 * since signing and the order string need them.
	 */
	public void pay() {
		if (TextUtils.isEmpty(order.getPartner()) || TextUtils.isEmpty(order.getPrivate_key())
				|| TextUtils.isEmpty(order.getSeller_id())) {
			commomUtil.showWarnMsg("警告", "需要配置PARTNER | RSA_PRIVATE| SELLER", "", null);
			return;
		}
		// 订单
		String orderInfo = getOrderInfo();
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// UTF-8 is always supported, so this catch does not run in practice; if it did, the
		// unencoded signature would be sent.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// PayTask.pay blocks while it waits for the Alipay result, so it runs on a new thread
		// rather than on the UI thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(DisCountPayMentActivity.this);
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo() {
		// Builds key="value" pairs joined by &, e.g. partner="p"&seller_id="s"&...; the values
		// come from the server order, except subject, which is the coupon name, and the fixed
		// service, payment_type, _input_charset and return_url values.
		String orderInfo = "partner=" + "\"" + order.getPartner() + "\"";
		orderInfo += "&seller_id=" + "\"" + order.getSeller_id() + "\"";
		orderInfo += "&out_trade_no=" + "\"" + order.getOut_trade_no() + "\"";// 订单编号
		orderInfo += "&subject=" + "\"" +discountPayModel.couponName + "\"";//商品名称
		orderInfo += "&body=" + "\"" + order.getBody() + "\"";
		orderInfo += "&total_fee=" + "\"" + order.getTotal_fee() + "\"";// 支付金额
		orderInfo += "&notify_url=" + "\"" + order.getNotify_url() + "\"";// 通知回调路径
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
	 	orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=" + "\"" + order.getTimeout_express() + "\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 */
	public String sign(String content) {
		// Uses the private key from the server order, so this works only after payHandler has set
		// order.
		return SignUtils.sign(content, order.getPrivate_key());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
