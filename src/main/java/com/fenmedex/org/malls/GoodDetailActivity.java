/*
 * Shows one coupon item passed in from the list screen and lets the user pick how many to redeem
 * with points before placing an order. initDefaultData reads the GoodsModel extra and the current
 * UserInfo, and initView relies on both, so they must be set first. initView works out the
 * quantity limit from the user's points and the remaining stock, getData fills the views, and
 * onClick keeps coupon_num within range. The buy button opens a confirmation dialog whose left
 * button sends the order, and a successful order broadcasts refreshGoods.
 */
package com.fenmedex.org.malls;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.malls.mine.MyMallsPaperListActivity;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bg;
    private ImageView head;
    private TextView store_name_text;
    private TextView coupon_desc;
    private TextView coupon_time_text;
    private TextView counpon_gold_text;
    private ImageView discount_desc_pic;
    private TextView coupon_buy_text1;
    private TextView coupon_buy_text2;
    private ImageView coupon_buy_cut;
    private ImageView coupon_buy_plus;
    private TextView coupon_buy;
    private TextView coupon_buy_num;
    GoodsModel info = new GoodsModel();
    MessageDialog messageDialog1;
    UserInfo userInfo;
    /**
     * Chosen quantity; starts at 1 and onClick never lets it drop below 1, even when
     * coupon_num_max is 0.
     */
    private int coupon_num = 1;
    /**
     * Upper bound for the plus button: the smaller of the affordable count and the remaining
     * stock, left at 0 when the user's points are not positive.
     */
    private int coupon_num_max;
    /**
     * How many units the user's points can pay for; 0 makes the buy button refuse.
     */
    private int mycoupon_num_max;
    /**
     * Remaining stock parsed from the model; 0 makes the buy button refuse.
     */
    private int remaincoupon_num_max;
    /**
     * Toast texts for when the minus or plus button hits its limit, chosen in initView according
     * to which limit applies.
     */
    private String mim_str, max_str;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_good_detail);
    }

    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0, null);
        titleLayout.setDefault("商品详情");
        bg = (ImageView) findViewById(R.id.bg);
        head = (ImageView) findViewById(R.id.head);
        store_name_text = (TextView) findViewById(R.id.store_name_text);
        coupon_desc = (TextView) findViewById(R.id.coupon_desc);
        coupon_time_text = (TextView) findViewById(R.id.coupon_time_text);
        counpon_gold_text = (TextView) findViewById(R.id.counpon_gold_text);
        discount_desc_pic = (ImageView) findViewById(R.id.discount_desc_pic);
        coupon_buy_text1 = (TextView) findViewById(R.id.coupon_buy_text1);
        coupon_buy_text2 = (TextView) findViewById(R.id.coupon_buy_text2);
        coupon_buy_cut = (ImageView) findViewById(R.id.coupon_buy_cut);
        coupon_buy_plus = (ImageView) findViewById(R.id.coupon_buy_plus);
        coupon_buy_num = (TextView) findViewById(R.id.coupon_buy_num);
        coupon_buy_cut.setOnClickListener(this);
        coupon_buy_plus.setOnClickListener(this);
        coupon_buy = (TextView) findViewById(R.id.coupon_buy);
        coupon_buy.setOnClickListener(this);


        // The limit is worked out only for positive points; otherwise coupon_num_max stays 0 and
        // both toasts report insufficient points.
        if (Double.parseDouble(userInfo.getValidCent()) > 0) {
            // The cast truncates: 250 points at price 100 gives 2.5, so 2 units.
            mycoupon_num_max = (int) (Double.parseDouble(userInfo.getValidCent()) / Double.parseDouble(info.getPrice()));
            remaincoupon_num_max = Integer.parseInt(info.getRemain());
            // Stock is the tighter bound here, so the plus toast says the maximum is reached; in
            // the else branch points are the bound (ties included), so it says points are
            // insufficient. Example: 250 points, price 100 and remain 5 give a limit of 2 with the
            // points message.
            if (mycoupon_num_max > remaincoupon_num_max) {
                coupon_num_max = remaincoupon_num_max;
                mim_str = "已经是最小值";
                max_str = "已经是最大值";

            } else {
                coupon_num_max = mycoupon_num_max;
                mim_str = "已经是最小值";
                max_str = "您的积分不足";
            }
        } else {
            remaincoupon_num_max = Integer.parseInt(info.getRemain());
            mim_str = "您的积分不足";
            max_str = "您的积分不足";
        }

        // The labels start at the cost of one unit because coupon_num starts at 1.
        coupon_buy_text1.setText("兑换需要积分：" + getDauble(coupon_num * Double.parseDouble(info.getPrice())));
        coupon_buy_text2.setText("选择数量：" + coupon_num);


    }

    /**
     * Builds the confirmation dialog showing the total cost; only the left button proceeds by
     * calling buy, the right one does nothing.
     */
    private void showBuy() {
        messageDialog1 = MessageDialog.getIns(baseContext, messageDialog1)
                .setDialogTitle("请确定积分消费")
                .setDialogMsg("您将消费" + getDauble(coupon_num * Double.parseDouble(info.getPrice())) + "积分\n点击确认后将扣除相应积分")
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                        buy();
                    }

                    @Override
                    public void onClickRight(View v) {
                    }
                });

    }

    Dialog dgbUY;
    MessageDialog msgDialogWarn1;

    /**
     * Sends the order with the coupon, member card id, unit price as giftScore and quantity as
     * giftNumber; the loading dialog is handed to the CcHandler that receives the result.
     */
    private void buy() {
        dgbUY = commomUtil.showLoadDialog();
        // Coupon and store names are HTML-escaped so characters such as < or & cannot break the
        // XML fragment.
        String param = "<opType>addCouponOrder</opType><couponId>" + info.getCouponId() + "</couponId>" +
                "<vipId>" + commomUtil.getUserInfoValue("cardId") + "</vipId>" +
                "<giftScore>" + info.getPrice() + "</giftScore>" +
                "<giftName>" + escapeXml(info.getCouponName()) + "</giftName>" +
                "<userId>" + userId + "</userId>" +
                "<locationCode>0102</locationCode>" +
                "<ruleId>" + info.getStoreId() + "</ruleId>" +
                "<ruleName>" + escapeXml(info.getStoreName()) + "</ruleName>" +
                "<giftNumber>" + coupon_num + "</giftNumber>";

        baseInterface.getCcStringResult("", param, new CcHandler(dgbUY) {

            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // Result codes: 0 is success, 2 a parameter error, and 1 or any other value a
                // generic failure.
                switch (msg.what) {
                    case 0:
                        // MallsMainListActivity listens for refreshGoods and reloads its list, so
                        // the stock it shows updates.
                        sendBroadcast(new Intent("refreshGoods"));
                        // Success dialog: the left button, labelled view, opens the user's coupon
                        // list, the right one only closes.
                        msgDialogWarn1 = MessageDialog.getIns(baseContext, msgDialogWarn1)
                                .setDialogTitle("提示")
                                .setDialogMsg("已购买成功")
                                .setDoubleBtn(new String[]{"查看", "关闭"}, null, new MessageDialog.OnDoubleBtnClick() {
                                    @Override
                                    public void onClickLeft(View v) {
                                        startActivity(new Intent(baseContext, MyMallsPaperListActivity.class));
                                    }

                                    @Override
                                    public void onClickRight(View v) {

                                    }
                                });
                        break;
                    case 1:
                        commomUtil.showWarnMsg("哎呀!糟糕!", "购买失败!", "", null, 1);
                        break;
                    case 2:
                        commomUtil.showWarnMsg("哎呀!糟糕!", "购买失败!参数错误", "", null, 1);
                        break;
                    default:
                        commomUtil.showWarnMsg("哎呀!糟糕!", "购买失败!", "", null, 1);
                        break;
                }
            }
        });
    }

    @Override
    public void getData() {
        // With a null model the screen shows a failure toast and finishes instead of filling the
        // views.
        if (null != info) {
            imageViewUtil.display(info.getPic(), bg);
            imageViewUtil.display(info.getStoreLogo(), head);
            counpon_gold_text.setText(info.getPrice());
            coupon_time_text.setText(info.getRuleText());
            store_name_text.setText(info.getStoreName());
            coupon_desc.setText(info.getCouponName() + " " + info.getDesc());
            // The description image is shown only when its URL is present, and set to GONE
            // otherwise so it takes no space.
            if (CcStringUtil.checkNotEmpty(info.getCouponInfoPic1())) {
                discount_desc_pic.setVisibility(View.VISIBLE);
                imageViewUtil.display(info.getCouponInfoPic1(), discount_desc_pic);
            } else discount_desc_pic.setVisibility(View.GONE);

        } else {
            showToast("商品信息获取失败");
            finish();
        }

    }

    @Override
    public void initDefaultData(Intent startIntent) {
        // The model arrives as a Serializable extra under goodsModel, the key MallsListAdapter
        // uses when starting this screen.
        info = (GoodsModel) startIntent.getExtras().getSerializable("goodsModel");
        userInfo = CommomUtil.getIns().getUserInfo();
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_buy_cut:
                // Decrementing stops at 1; each change refreshes the count label and both text
                // lines.
                if (coupon_num > 1) {
                    coupon_num--;
                    coupon_buy_num.setText(coupon_num + "");
                    coupon_buy_text1.setText("兑换需要积分：" + getDauble(coupon_num * Double.parseDouble(info.getPrice())));
                    coupon_buy_text2.setText("选择数量：" + coupon_num);

                } else {
                    showToast(mim_str);
                }
                break;
            case R.id.coupon_buy_plus:
                // Incrementing stops at coupon_num_max, so with no points the plus button only
                // shows max_str.
                if (coupon_num < coupon_num_max) {
                    coupon_num++;
                    coupon_buy_num.setText(coupon_num + "");
                    coupon_buy_text1.setText("兑换需要积分：" + getDauble(coupon_num * Double.parseDouble(info.getPrice())));
                    coupon_buy_text2.setText("选择数量：" + coupon_num);

                } else {
                    showToast(max_str);
                }
                break;
            case R.id.coupon_buy:
                // Checks run in order: quantity, stock, then affordability; the first failure
                // shows its toast, and only when all pass does the confirmation open.
                if (coupon_num < 1) {
                    showToast("请添加购买份数");
                } else if (remaincoupon_num_max == 0) {
                    showToast("剩余量不足");
                } else if (mycoupon_num_max == 0) {
                    showToast("您的积分不足");
                } else {
                    showBuy();
                }
                break;
        }
    }


    /**
     * Rounds to two decimals by scaling: 2 × 12.3456 = 24.6912, times 100 is 2469.12, rounded to
     * 2469, divided back to 24.69. Boxed result, so whole values print as 200.0.
     */
    private Double getDauble(double dou) {
        return Math.round(dou * 100) / 100.0;
    }

    /**
     * Escapes through TextUtils.htmlEncode and passes null straight through.
     */
    private String escapeXml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
