/*
 * Binds each coupon record to a list row: name, description and picture, then a price area whose
 * layout depends on the discount type, and a grab icon shown unless the record's type is "0".
 * Tapping the row opens DiscountDetailActivity with the coupon id, and the constructor's code
 * decides whether rows animate as they bind.
 */
package com.fenmedex.org.discount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.CcAnimationUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.discount.model.DiscountModel;

public class DiscountAdapter extends CcBaseAdapter<DiscountModel> {

    /**
     * Read at the end of convert: only 0 plays the row translate animation, and any other value
     * binds rows without it.
     */
    int code = 0;

    public DiscountAdapter(Context context, CommomUtil commomUtil,int code) {
        super(context, R.layout.item_discount, commomUtil);
        this.code = code;
    }

    @Override
    public void convert(final CcViewHolder helper, final DiscountModel item) {
        helper.setText(R.id.discount_name, item.getCouponName());
       helper.setText(R.id.discount_desc, item.getCouponDesc());
        helper.setImageByUrl(R.id.discount_image, item.getCouponPic());

        TextView oldPrice = (TextView) helper.getView(R.id.discount_oldPrice) ;
        TextView nowPrice = (TextView) helper.getView(R.id.discount_nowPrice) ;
        TextView oldPriceIcon = (TextView) helper.getView(R.id.discount_oldPrice1) ;
        TextView nowPriceIcon =  (TextView) helper.getView(R.id.discount_nowPrice1) ;



        // Each branch sets both icons' visibility and the strike-through flag, so a reused row
        // never keeps the previous coupon's look. "0" shows the current price and a struck-out
        // original price with icons, "1" shows the value followed by 折, and "2" shows it followed
        // by 元. Any other type leaves the price views as they were.
        if("0".equals(item.getDisType())){
            oldPriceIcon.setVisibility(View.VISIBLE);
            nowPriceIcon.setVisibility(View.VISIBLE);
            nowPrice.setText(item.getNowPrice());
            oldPrice.setText(item.getOldPrice());
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
        }else if("1".equals(item.getDisType())){
            oldPriceIcon.setVisibility(View.GONE);
            nowPriceIcon.setVisibility(View.GONE);
            nowPrice.setText(item.getDisValue()+"折  ");
            oldPrice.setText("折扣券");
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if("2".equals(item.getDisType())){
            oldPriceIcon.setVisibility(View.GONE);
            nowPriceIcon.setVisibility(View.GONE);
            nowPrice.setText(item.getDisValue()+"元  ");
            oldPrice.setText("抵用券");
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //隐藏按钮
        ImageView getDiscount = (ImageView) helper.getView(R.id.getDiscount);
        // getType() is dereferenced directly, so it must not be null; "0" hides the grab icon,
        // matching the detail screen, which then offers shop details instead.
        if(item.getType().equals("0")) {
            getDiscount.setVisibility(View.GONE);
        }else{
            getDiscount.setVisibility(View.VISIBLE);
            getDiscount.setImageResource(R.mipmap.get1);
        }
        //项目item点击事件定义
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DiscountDetailActivity.class);
                // The key is "shopId" but the value is the coupon id; DiscountDetailActivity reads
                // this key and sends it as couponId.
                intent.putExtra("shopId",item.getCouponId());
                mContext.startActivity(intent);
            }
        });

        if (code == 0)
            CcAnimationUtil.translateListView2(helper.getConvertView());
    }
}
