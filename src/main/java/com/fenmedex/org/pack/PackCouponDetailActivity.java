/*
 * Shows one coupon's details. initDefaultData takes a DiscountModel and a "type" string from the
 * launching intent, then getData re-fetches the coupon from the server by its code id. On success,
 * initByValue fills the views according to the coupon's state and discount type. A broadcast
 * receiver listens for coupon-use results that match this coupon's code, and on a zero status it
 * tells other screens to refresh and closes. finish is overridden so that, when the screen was
 * launched with type "boss", closing also opens the main AR screen.
 */
package com.fenmedex.org.pack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.discount.model.DiscountModel;
import com.fenmedex.org.shop.ShopDetailActivity;
import com.evvivo.samples.MainArActivity;

public class PackCouponDetailActivity extends BaseActivity {


	private ImageView bg;

	private TextView shop_name;

	private TextView shop_position;

	private TextView discount;

	private TextView shop_time;

	private TextView shop_phone;

	Dialog dialogInfo; // 加载详细信息dialog
	
	private TextView coupon_name;
	
	private ImageView discount_desc_pic;
	
	private TextView discount_desc;
	
	private TextView discount_oldPrice;
	
	private TextView discount_nowPrice;
	
	Button getDiscount;

	/**
	 * Starts as the model from the intent, which only needs its code id here, and is then replaced
	 * by the server's reply in getCounponDetail, so the receiver and the click handler read the
	 * fetched fields.
	 */
	DiscountModel info;
	
    /**
     * Overwritten with the intent's "type" extra, which may be null when absent; finish compares
     * with "boss".equals, so null simply means no extra screen is opened.
     */
    private String type = "";

	private ImageView barCode;
	
	private TextView oldPriceIcon;
	
	private TextView nowPriceIcon;
	
	/**
	 * Passed back into MessageDialog.getIns on each matching broadcast together with the context.
	 */
	MessageDialog messageDialogUse;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_discount_detail);
	}

	@Override
	public void initView() {
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
		initTitleView(0, null);
		titleLayout.setDefault("优惠券详情");
		bg = (ImageView) findViewById(R.id.bg);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_position = (TextView) findViewById(R.id.shop_position_text);
		discount = (TextView) findViewById(R.id.discount);
		shop_time = (TextView) findViewById(R.id.shop_time_text);
		shop_phone = (TextView) findViewById(R.id.shop_photo_text);

		coupon_name = (TextView) initView(R.id.coupon_name);
		discount_desc_pic = (ImageView) initView(R.id.discount_desc_pic);
		discount_desc = (TextView) initView(R.id.discount_desc);
		discount_oldPrice = (TextView) initView(R.id.discount_oldPrice);
		discount_nowPrice = (TextView) initView(R.id.discount_nowPrice);
		getDiscount = (Button)initView(R.id.getDiscount);
		barCode = (ImageView) initView(R.id.barCode);
		
		oldPriceIcon = (TextView)findViewById(R.id.discount_oldPrice1);
		nowPriceIcon = (TextView)findViewById(R.id.discount_nowPrice1);
	}

	@Override
	public void initDefaultData(Intent intent) {
		// getExtras returns null when the intent carries no extras, so the launcher must supply
		// the "discountModel" extra or this line throws.
		info = (DiscountModel) intent.getExtras().getSerializable("discountModel");
		type = intent.getStringExtra("type");
	}

	@Override
	public void doAction() {
	}

	@Override
	public void getData() {
		getCounponDetail();

	}

	private void getCounponDetail() {
		// The returned loading dialog is handed to the CcHandler below with the request.
		dialogInfo = commomUtil.showLoadDialog(dialogInfo);
		// The request body is a bare XML fragment: opType names the server operation and codeId
		// comes from the intent's model, so code id 57 gives
		// "<opType>getCouponInfoByCodeId</opType><codeId>57</codeId>".
		String params = "<opType>getCouponInfoByCodeId</opType>" + "<codeId>" + info.getCodeId() + "</codeId>";

		baseInterface.getCcObjectInfo("", params, new DiscountModel(), new CcHandler(dialogInfo) {
			@Override
			public void hasNoNet() {
				// Without a network the screen closes, because it has nothing to show until the
				// server copy arrives.
				finish();
			}

			@Override
			public void dealMessage(Message msg) {
				info = (DiscountModel) getObject(msg);
				// Only an rt of "0" counts as success; any other value shows a retry toast and
				// closes. On success, every state except 3 goes to initByValue, including states
				// it does not special-case.
				if(CcStringUtil.checkRt(info.getRt(), "0")){
					// 状态3: 已过期
					if("3".equals(info.getState())){
						showToast("优惠券已过期");
						finish();
					} else {
						initByValue();
					}
				} else {
					showToast("获取优惠券详情失败,请重试");
					finish();
				}
			}

		});

	}

	@Override

	public void registerReceivers() {
		// Results for other coupons are ignored, because the receiver only acts when the
		// broadcast's couponCode equals the loaded coupon's code.
		addReceivers("TYPE_USECOUPON", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent , Message msg) {
				// The status defaults to 0 when the extra is missing, and the button handler below
				// treats 0 as success.
				int stuats = intent.getIntExtra("status",0);
				String message = intent.getStringExtra("msg");
				String couponCode = intent.getStringExtra("couponCode");
				if(couponCode.equals(info.getCouponCode())) {
					messageDialogUse = MessageDialog.getIns(baseContext, messageDialogUse).setDialogTitle("提示").setDialogMsg(message).setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
						@Override
						public void onClick(View v) {
							// Only status 0 broadcasts "refreshMyCoupon" so coupon lists can
							// reload, then closes; any other status leaves this screen open.
							if(stuats == 0) {
								sendBroadcast(new Intent("refreshMyCoupon"));
								finish();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Must run after info holds the server copy. It binds the images first, then the
	 * state-specific texts, then the discount-type block, and finally points the button at the
	 * coupon's shop.
	 */
	private void initByValue() {
		imageViewUtil.display(info.getCouponPic(), bg);
		// The description picture is set to GONE when its url is empty, so the layout collapses
		// that slot.
		if(CcStringUtil.checkNotEmpty(info.getCouponInfoPic())) {
			discount_desc_pic.setVisibility(View.VISIBLE);
			imageViewUtil.display(info.getCouponInfoPic(), discount_desc_pic);
		} else {
			discount_desc_pic.setVisibility(View.GONE);
		}

		imageViewUtil.display(info.getBarCode(),barCode);
		// 状态0显示券码, 状态2显示订单号和核销信息
		if(info.getState().equals("0")) {
			shop_position.setText("券码 "+info.getCouponCode());
			shop_phone.setText(info.getRuleText());
		}else if(info.getState().equals("2")){
			shop_position.setText("订单号 "+info.getCouponCode());
			shop_phone.setText("核销日期 "+info.getUseTime());
			discount.setVisibility(View.VISIBLE);
			discount.setText("抵用金额  ¥ "+info.getDiscount());
		}
		
		shop_name.setText(info.getStoreName());
		coupon_name.setText(info.getCouponName());
		discount_desc.setText(info.getCouponDesc());
		// Each branch sets both icons' visibility. For example, disType "1" with disValue "8.5"
		// shows "8.5折  " above "折扣券", while type "0" shows the now and old prices with the old one
		// struck through.
		if("0".equals(info.getDisType())) {//减免   直接显示原价和现价
			oldPriceIcon.setVisibility(View.VISIBLE);
			nowPriceIcon.setVisibility(View.VISIBLE);
			discount_nowPrice.setText(info.getNowPrice());
			discount_oldPrice.setText(info.getOldPrice());
			discount_oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else if("1".equals(info.getDisType())) {//折扣 显示 N折和 几折
			oldPriceIcon.setVisibility(View.GONE);
			nowPriceIcon.setVisibility(View.GONE);
			discount_nowPrice.setText(info.getDisValue() + "折  ");
			discount_oldPrice.setText("折扣券");
		} else if("2".equals(info.getDisType())) {//抵用 显示 抵用N元
			oldPriceIcon.setVisibility(View.GONE);
			nowPriceIcon.setVisibility(View.GONE);
			discount_nowPrice.setText(info.getDisValue() + "元  ");
			discount_oldPrice.setText("抵用券");
		}
		getDiscount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseContext,ShopDetailActivity.class);
				intent.putExtra("shopId", info.getStoreId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void finish() {
		// The no-network, expired, failure and receiver paths all close through here, so with type
		// "boss" each of them also starts MainArActivity before the screen finishes.
		if("boss".equals(type)){
			Intent intent = new Intent(this,MainArActivity.class);
			startActivity(intent);
		} 
		super.finish();
	}

	
}
