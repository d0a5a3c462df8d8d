/*
 * Shows the details of a coupon passed in from the list and reacts to a usage result broadcast.
 * The BaseActivity hooks split the work: initDefaultData reads the extras, initView finds the
 * views, and getData fills them from info. Because initByValue reads info, initDefaultData must
 * run before getData. When a "TYPE_USECOUPON" broadcast names this coupon's code, a dialog shows
 * its message. If the status is 0, confirming the dialog broadcasts "refreshMyCoupon" and closes
 * the page.
 */
package com.fenmedex.org.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.discount.model.DiscountModel;
import com.evvivo.samples.MainArActivity;

/**
 * 卡券详情页
 */
public class PackCouponDetail2Activity extends BaseActivity {

    private ImageView barCode,bg, discount_desc_pic;
    private TextView shop_name, shop_position, discount, shop_time, shop_phone, coupon_name;
    private TextView discount_desc, discount_oldPrice, discount_nowPrice;
    /**
     * Read from the "type" extra. PackCouponAdapter sets no such extra, so opening from the list
     * leaves it null.
     */
    private String type = "";

    @Override
    public void setRootView() {

        setContentView(R.layout.activity_my_discount_detail2);
    }

    @Override
    public void initView() {

        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        this.initTitleView(0, null);
        titleLayout.setDefault("优惠券详情");
        bg = (ImageView) findViewById(R.id.bg);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_position = (TextView) findViewById(R.id.shop_position_text);
        discount = (TextView) findViewById(R.id.discount);
        shop_time = (TextView) findViewById(R.id.shop_time_text);
        shop_phone = (TextView) findViewById(R.id.shop_photo_text);
        // These views are looked up through the base class's initView(int) rather than
        // findViewById.
        coupon_name = (TextView) initView(R.id.coupon_name);
        discount_desc_pic = (ImageView) initView(R.id.discount_desc_pic);
        discount_desc = (TextView) initView(R.id.discount_desc);
        discount_oldPrice = (TextView) initView(R.id.discount_oldPrice);
        discount_nowPrice = (TextView) initView(R.id.discount_nowPrice);
        getDiscount = (Button) initView(R.id.getDiscount);

        barCode = (ImageView) initView(R.id.barCode);
    }

    @Override
    public void getData() {
        initByValue();
    }

    @Override
    public void initDefaultData(Intent intent) {
        // The model arrives under the "discountModel" key set by PackCouponAdapter.
        info = (DiscountModel) intent.getExtras().getSerializable("discountModel");
        type = intent.getStringExtra("type");
    }

    DiscountModel info;
    Button getDiscount;
    private void initByValue() {
        imageViewUtil.display(info.getCouponPic(), bg);
        // The detail picture is shown only when the coupon has one; otherwise its view is removed
        // from the layout.
        if (CcStringUtil.checkNotEmpty(info.getCouponInfoPic())) {
            discount_desc_pic.setVisibility(View.VISIBLE);
            imageViewUtil.display(info.getCouponInfoPic(), discount_desc_pic);
        } else {
            discount_desc_pic.setVisibility(View.GONE);
        }
        coupon_name.setText(info.getCouponName());
        discount_desc.setText(info.getCouponDesc());
        // The validity date goes in the now-price field; the old-price field is left untouched.
        discount_nowPrice.setText("有效期至:" + info.getValidDate());
    }

    @Override
    public void registerReceivers() {
        this.addReceivers("TYPE_USECOUPON", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, final Message msg) {
                // getIntExtra falls back to 0, so a broadcast without a status is treated as
                // success.
                final int stuats = intent.getIntExtra("status", 0);
                final String message = intent.getStringExtra("msg");
                final String couponCode = intent.getStringExtra("couponCode");
                // Broadcasts about other coupons are ignored, so only this coupon's result opens a
                // dialog.
                if (couponCode.equals(info.getCouponCode())){
                    messageDialogUse = MessageDialog.getIns(baseContext, messageDialogUse).setDialogTitle("提示").setDialogMsg(message).setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                        @Override
                        public void onClick(View v) {
                            // 使用成功后通知列表刷新并关闭页面
                            if (stuats == 0) {
                                sendBroadcast(new Intent("refreshMyCoupon"));
                                finish();
                            }
                        }
                    });
                }

            }
        });
    }

    MessageDialog messageDialogUse;
    @Override
    public void doAction() {

    }


    @Override
    public void finish() {
        // Comparing with the constant first handles a null type. A "boss" entry reopens
        // MainArActivity before this page closes.
        if ("boss".equals(type)) {
            Intent i = new Intent(this, MainArActivity.class);
            startActivity(i);
        }

        super.finish();
    }

}
