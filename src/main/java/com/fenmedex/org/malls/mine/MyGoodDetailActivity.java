/*
 * Shows one redeemed goods item that MyMallsListAdapter passes in as the Serializable extra
 * "goodsModel". initDefaultData replaces the info field with that extra, and initView binds the
 * widgets. getData then copies the model's images and texts into those widgets, or shows a toast
 * and closes the screen when no model arrived.
 */
package com.fenmedex.org.malls.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.malls.GoodsModel;

/**
 * Func:我的优惠券详情
 */
public class MyGoodDetailActivity extends BaseActivity {

    private TextView coupon_desc, coupon_time_text, counpon_gold_text,
            counpon_bill_text, store_name_text;
    private Button coupon_buy, coupon_buy2;
    private ImageView bg,head,discount_desc_pic;

    /**
     * Starts as an empty model. initDefaultData overwrites it with the extra, which is null when
     * the intent has no "goodsModel" entry.
     */
    GoodsModel info = new GoodsModel();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_good_detail);
    }

    @Override
    public void registerReceivers() {

    }


    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0, null);
        titleLayout.setDefault("积分兑换详情");

        bg = findViewById(R.id.bg);
        head = findViewById(R.id.head);
        discount_desc_pic = initView(R.id.discount_desc_pic);
        store_name_text = findViewById(R.id.store_name_text);
        coupon_desc = findViewById(R.id.coupon_desc);
        coupon_time_text = findViewById(R.id.coupon_time_text);
        counpon_gold_text = findViewById(R.id.counpon_gold_text);
        counpon_bill_text = initView(R.id.counpon_bill_text);
        coupon_buy = findViewById(R.id.coupon_buy);
        coupon_buy2 = findViewById(R.id.coupon_buy2);



    }

    @Override
    public void getData() {
        if (info != null) {
            imageViewUtil.display(info.getPic(), bg);
            imageViewUtil.display(info.getStoreLogo(), head);
            // The coupon picture is optional: an empty link hides the view with GONE so it takes
            // no layout space, otherwise the view is shown and the picture loaded into it.
            if(CcStringUtil.checkNotEmpty(info.getCouponInfoPic1())){
                discount_desc_pic.setVisibility(View.VISIBLE);
                imageViewUtil.display(info.getCouponInfoPic1(), discount_desc_pic);
            }else{
                discount_desc_pic.setVisibility(View.GONE);
            }
            counpon_gold_text.setText(info.getPrice());
            coupon_time_text.setText(info.getRuleText());
            store_name_text.setText(info.getStoreName());
            // Name and description share one text view, joined by a single space; for example,
            // name A and description B give "A B".
            coupon_desc.setText(info.getCouponName() + " " + info.getDesc());
            counpon_bill_text.setText(info.getBillId());
        } else {
            showToast("商品信息获取失败");
            finish();
        }
    }

    @Override
    public void initDefaultData(Intent intent) {
        // The key must match the one used by MyMallsListAdapter's putExtra, or info becomes null
        // and getData closes the screen.
        info = (GoodsModel) intent.getExtras().getSerializable("goodsModel");

    }

    @Override
    public void doAction() {

    }

}
