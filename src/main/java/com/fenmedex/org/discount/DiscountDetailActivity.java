/*
 * Shows one coupon and lets the user act on it. initDefaultData takes the coupon id from the
 * "shopId" extra, then getData requests the coupon, and the reply handler either fills the shop,
 * price and description views or shows a toast and closes. The bottom button either opens the
 * store page or starts a grab through getCoupon. The grab reply then shows a message with a link
 * to the coupon pack, forwards to the payment screen, or shows the server's message. info is
 * shared between the load and the grab, because the payment screen receives it.
 */
package com.fenmedex.org.discount;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.circle.view.dialog.WheelDialog;
import com.fenmedex.org.discount.model.DiscountModel;
import com.fenmedex.org.discount.model.DiscountPayModel;
import com.fenmedex.org.pack.CouponPackPaperListActivity;
import com.fenmedex.org.shop.ShopDetailActivity;

public class DiscountDetailActivity extends BaseActivity {

    private  ImageView bg ;
    private ImageView discount_desc_pic;
    private  RelativeLayout shop_phone_re;
    private  TextView shop_name,shop_position,shop_time,shop_phone,coupon_name,
    discount_desc,discount_oldPrice,discount_nowPrice,oldPriceIcon,nowPriceIcon;
    private Button getDiscount;
    /**
     * Starts empty and is replaced by the loaded coupon; the grab button is wired only after a
     * successful load, so getCoupon's payment branch always forwards a loaded coupon.
     */
    DiscountModel info = new DiscountModel();
    /**
     * Holds the coupon id, despite its name; it is sent as couponId in the load request.
     */
    String shopId;
    /**
     * The server's phone string, which may hold several numbers separated by commas; see
     * callPhone.
     */
    String phone;
    Dialog dialog,dialogGet;
    /**
     * 信息Dialog
     */
    MessageDialog msgDialogWarn1,msgDialogWarn2,messageDialog1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_discount_detail);
    }

    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0,null);
        titleLayout.setDefault("优惠详情");
        bg = (ImageView) findViewById(R.id.bg);
        shop_phone_re = (RelativeLayout) findViewById(R.id.shop_photo);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_position = (TextView) findViewById(R.id.shop_position_text);
        shop_time = (TextView) findViewById(R.id.shop_time_text);
        shop_phone = (TextView) findViewById(R.id.shop_photo_text);
        coupon_name = (TextView) initView(R.id.coupon_name);
        discount_desc_pic = (ImageView) initView(R.id.discount_desc_pic);
        discount_desc = (TextView) initView(R.id.discount_desc);
        discount_oldPrice = (TextView) initView(R.id.discount_oldPrice);
        discount_nowPrice = (TextView) initView(R.id.discount_nowPrice);
        getDiscount = (Button) initView(R.id.getDiscount);
        oldPriceIcon = (TextView) findViewById(R.id.discount_oldPrice1) ;
        nowPriceIcon = (TextView) findViewById(R.id.discount_nowPrice1) ;



    }

    @Override
    public void getData() {
       getShopDetail();
    }

    @Override
    public void initDefaultData(Intent intent) {
        // getExtras() must return extras here, so the launching intent has to carry "shopId", as
        // DiscountAdapter's row click does.
        shopId = intent.getExtras().getString("shopId");
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    /**
     * The loading dialog is handed to CcHandler together with the request, and the reply arrives
     * in dealMessage as a DiscountModel.
     */
    private void getShopDetail() {
        dialog = commomUtil.showLoadDialog();
        //网络请求处理
        String param = "";
        param = "<opType>getCouponByCouponId</opType>" +
                "<couponId>" + shopId + "</couponId>";

        baseInterface.getCcObjectInfo("", param, new DiscountModel(), new CcHandler(dialog) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                info = (DiscountModel) msg.obj;
                // The reply's rt string becomes the switch code: a null model maps to 1, an empty
                // rt leaves msg.what unchanged, and a non-numeric rt makes Integer.valueOf throw.
                if (info != null) {
                    if (CcStringUtil.checkNotEmpty(info.getRt())) {
                        msg.what = Integer.valueOf(info.getRt());
                    }
                } else {
                    msg.what = 1;
                }

                switch (msg.what) {
                    case 0:
                        imageViewUtil.display(info.getCouponPic(),bg);

                        if(CcStringUtil.checkNotEmpty(info.getCouponInfoPic1())){
                            discount_desc_pic.setVisibility(View.VISIBLE);
                            imageViewUtil.display(info.getCouponInfoPic1(),discount_desc_pic);
                        }else{
                            discount_desc_pic.setVisibility(View.GONE);
                        }
                        shop_position.setText(info.getAddress());
                        phone = info.getPhone();
                        // The call listener is attached only when a phone exists, so without one
                        // the phone row does nothing when tapped.
                        if(CcStringUtil.checkNotEmpty(phone)){
                            shop_phone.setText(phone);
                            shop_phone_re.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callPhone(phone);

                                }
                            });
                        }
                        shop_time.setText(info.getOperateTime());
                        shop_name.setText(info.getStoreName());
                        coupon_name.setText(info.getCouponName());
                        discount_desc.setText(info.getCouponDesc());

                        // The same three discount layouts as in DiscountAdapter; here
                        // setPaintFlags sets strike-through as the view's only paint flag rather
                        // than adding it to the existing ones.
                        if ("0".equals(info.getDisType())) {
                            oldPriceIcon.setVisibility(View.VISIBLE);
                            nowPriceIcon.setVisibility(View.VISIBLE);
                            discount_nowPrice.setText(info.getNowPrice());
                            discount_oldPrice.setText(info.getOldPrice());
                            discount_oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
                        } else if ("1".equals(info.getDisType())) {
                            oldPriceIcon.setVisibility(View.GONE);
                            nowPriceIcon.setVisibility(View.GONE);
                            discount_nowPrice.setText(info.getDisValue() + "折  ");
                            discount_oldPrice.setText("折扣券");
                        } else if ("2".equals(info.getDisType())) {
                            oldPriceIcon.setVisibility(View.GONE);
                            nowPriceIcon.setVisibility(View.GONE);
                            discount_nowPrice.setText(info.getDisValue() + "元  ");
                            discount_oldPrice.setText("抵用券");
                        }

                        // Type "0" turns the button into a link to the store page by storeId; any
                        // other type makes it a grab button that sends the coupon id.
                        if (info.getType().equals("0")) {
                            getDiscount.setText("店铺详情");
                            getDiscount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(baseContext,ShopDetailActivity.class);
                                    intent.putExtra("shopId", info.getStoreId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            getDiscount.setText("马上抢");
                            getDiscount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCoupon(info.getCouponId());
                                }
                            });
                        }

                        break;
                    // Rt 1 and any unexpected code both report failure and close the screen, since
                    // there is nothing to show.
                    case 1:
                    default:
                        showToast("获取优惠详情信息失败!");
                        finish();
                        break;
                }
            }
        });
    }

    WheelDialog wheelDialog = null;

    /**
     * Splits on commas: for "111,222" both numbers fill a wheel picker and the chosen one is
     * dialled, while a single number is dialled directly. The wheel dialog is created once and
     * reused, with its items and callback set again on each call.
     */
    private void callPhone(final String phone) {
        final String[] phones;
        phones = phone.split(",");
        if (phones.length > 1) {
            if (wheelDialog == null)
                wheelDialog = WheelDialog.getIns(baseContext).
                        setDialogTitle("拨打商家电话");
            wheelDialog.setTextWheel(phones);
            wheelDialog.show();
            wheelDialog.setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
                @Override
                public void onResult(String result) {
                    callPhone2(result);
                }
            });
        } else if (phones.length == 1){
            // split always returns at least one element, so a string without commas reaches here
            // and is dialled unchanged.
            callPhone2(phone);
        }
    }

    private void callPhone2(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        // Without the CALL_PHONE permission the call is skipped with no prompt, and no permission
        // request is made here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }
    /**
     * Posts a grab order for the coupon and the current userId; the handler switches on the
     * reply's rt.
     */
    void getCoupon(String couponId){
        dialogGet = commomUtil.showLoadDialog();
        //网络请求处理
        String params = "<opType>addUserCouponOrder</opType>" +
                "<couponId>" + couponId + "</couponId>" +
                "<userId>"+userId+"</userId>";

        baseInterface.getCcObjectInfo("", params, new DiscountPayModel(), new CcHandler(dialogGet){
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                DiscountPayModel discountPayModel = (DiscountPayModel) getObject(msg);
                // getRt() must not be null, because a switch on a null String throws
                // NullPointerException. "0" offers a button that opens the coupon pack list, "11"
                // opens the payment screen with the coupon and the order reply, and any other
                // value just shows the server's message.
                switch (discountPayModel.getRt()) {
                    case "0":
                        msgDialogWarn1 = MessageDialog.getIns(baseContext, msgDialogWarn1).
                                setDialogTitle("提示").
                                setDialogMsg(discountPayModel.getMsg()).
                                setDoubleBtn(new String[]{"查看", "关闭"}, null, new MessageDialog.OnDoubleBtnClick() {
                                    @Override
                                    public void onClickLeft(View v) {
                                        startActivity(new Intent(baseContext, CouponPackPaperListActivity.class));
                                    }

                                    @Override
                                    public void onClickRight(View v) {

                                    }
                                });
                        break;
                    case "11":
                        startActivity(new Intent(baseContext, DisCountPayMentActivity.class).
                                putExtra("disCountModel", info).
                                putExtra("discountPayModel", discountPayModel));
                        break;
                    default:
                        msgDialogWarn2 = MessageDialog.getIns(baseContext, msgDialogWarn2).
                                setDialogTitle("提示").
                                setDialogMsg(discountPayModel.getMsg()).
                                setSingleBtn();
                        break;
                }
            }
        });
    }
}
