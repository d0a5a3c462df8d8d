/*
 * Shows one shop's details and its coupons for the shopId passed in the launch intent.
 * initDefaultData reads the extras, initView binds the views and the coupon adapter, and getData
 * then starts two requests, each with its own load dialog handed to its CcHandler. getShopDetail
 * fills banner, logo, address, phone, hours and name, and getShopDiscount fills the coupon list.
 * Tapping the phone row, wired only when a number is present, dials it directly or, for a
 * comma-separated list, after the user picks one from a wheel dialog.
 */
package com.fenmedex.org.shop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.WheelDialog;
import com.fenmedex.org.discount.DiscountAdapter;
import com.fenmedex.org.discount.model.DiscountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户详情
 */
public class ShopDetailActivity extends BaseActivity {

    private ImageView bg;
    private ImageView head;
    private TextView shop_name;
    private RelativeLayout shop_phone_re;
    private TextView shop_phone;
    private TextView shop_time;
    private TextView shop_position;
    private TextView shop_title;

    ScrollView scrollView;
    ListView listView;

    /**
     * Banner height taken from its maxHeight attribute, used to place the logo.
     */
    int bgHeight;
    /**
     * Set after the first pre-draw pass so the logo margin is computed only once.
     */
    boolean hasMeasured = false;

    ShopInfo info = new ShopInfo();
    List<DiscountModel> list = new ArrayList<>();
    DiscountAdapter adapter;

    String shopId, phone;

    private int type = 0;

    boolean isShowTest = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop_detail);
    }

    Dialog dialog, dialogDiscount;

    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0, null);
        scrollView = (ScrollView) initView(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        titleLayout.setDefault("商户详情");
        bg = (ImageView) findViewById(R.id.bg);
        head = (ImageView) findViewById(R.id.head);
        bgHeight = bg.getMaxHeight();
        ViewTreeObserver vto = head.getViewTreeObserver();
        // The logo's size is known only after layout, so its margin is set in a pre-draw listener
        // rather than here.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    int headHeight = head.getMeasuredHeight();
                    int headWidth = head.getMeasuredWidth();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head.getLayoutParams();
                    // Centres the logo on the banner's lower edge: for a 300 px banner and a 120
                    // px logo the top margin is 300 - 60 = 240.
                    params.topMargin = bgHeight - headHeight / 2;
                    head.setLayoutParams(params);
                    hasMeasured = true;
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

        shop_phone_re = (RelativeLayout) findViewById(R.id.shop_photo);

        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_position = (TextView) findViewById(R.id.shop_position_text);
        shop_time = (TextView) findViewById(R.id.shop_time_text);
        shop_phone = (TextView) findViewById(R.id.shop_photo_text);

        shop_title = (TextView) initView(R.id.shop_title);

        listView = (ListView) initView(R.id.listView);
        // Mode 1 for the adapter; the coupon list screen uses 0.
        adapter = new DiscountAdapter(baseContext, commomUtil, 1);
        listView.setAdapter(adapter);
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void getData() {
        // Both requests start here, detail first, and each reports through its own handler.
        getShopDetail();
        getShopDiscount();
    }

    public void getShopDiscount() {
        dialogDiscount = commomUtil.showLoadDialog();
        String param = "<opType>getStoreCouponByStoreId</opType><storeId>" + shopId + "</storeId>";
        baseInterface.getCcObjectList("", param, new DiscountModel(), new CcHandler(dialogDiscount) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                list = (List<DiscountModel>) msg.obj;
                // With no coupons the section title is hidden and the adapter keeps whatever rows
                // it had.
                if (list != null && list.size() > 0) {
                    shop_title.setVisibility(View.VISIBLE);
                    adapter.update(list);
                    // Recomputes the list view's height from its rows after the data changes.
                    commomUtil.setListViewHeightBasedOnChildren(listView);
                } else {
                    shop_title.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initDefaultData(Intent intent) {
        // shopId is inserted into both request strings below.
        shopId = intent.getExtras().getString("shopId");
        isShowTest = intent.getBooleanExtra("isShowTest", false);
    }


    /**
     * 获取商户详情
     */
    private void getShopDetail() {
        dialog = commomUtil.showLoadDialog();
        String param = "<opType>getStoreInfo</opType><storeId>" + shopId + "</storeId><vType>Fenmedex</vType>";
        baseInterface.getCcObjectInfo("", param, new ShopInfo(), new CcHandler(dialog) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                info = (ShopInfo) msg.obj;
                if (info != null) {
                    // The result code in rt is parsed into msg.what, which picks the branch below;
                    // a null response is treated as code 1, and an empty rt leaves msg.what as
                    // delivered.
                    if (CcStringUtil.checkNotEmpty(info.getRt())) {
                        msg.what = Integer.valueOf(info.getRt());
                    }
                } else {
                    msg.what = 1;
                }
                switch (msg.what) {
                    // Code 0 fills every view from the response.
                    case 0:
                        imageViewUtil.display(info.getBanner(), bg);
                        imageViewUtil.display(info.getLogo(), head);

                        //地址
                        shop_position.setText(info.getAddress());

                        //电话
                        phone = info.getPhone();
                        // The click listener is attached only when a number exists, so otherwise
                        // the row does nothing.
                        if (CcStringUtil.checkNotEmpty(phone)) {
                            shop_phone.setText(phone);
                            shop_phone_re.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    callPhone(phone);
                                }
                            });
                        }

                        //时间
                        shop_time.setText(info.getOperateTime());
                        shop_name.setText(info.getStoreName());
                        break;
                    case 1:
                        showToast("获取商户详情信息失败!");
                        break;
                    // Code 2 reports expired user info; any other code shows nothing.
                    case 2:
                        showToast("用户信息已过期!");
                        break;
                }
            }
        });
    }

    WheelDialog wheelDialog = null;

    private void callPhone(String phone) {
        // A value such as "123,456" splits into two numbers and opens the chooser; a value with no
        // comma dials directly.
        String[] phones = phone.split(",");
        if (phones.length > 1) {
            if (wheelDialog == null) {
                // The wheel dialog is created once and reused; its entries and callback are
                // replaced on each call.
                wheelDialog = WheelDialog.getIns(baseContext).setDialogTitle("拨打商家电话");
            }
            wheelDialog.setTextWheel(phones);
            wheelDialog.show();
            wheelDialog.setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
                @Override
                public void onResult(String result) {
                    callPhone2(result);
                }
            });
        } else if (phones.length == 1) {
            callPhone2(phone);
        }
    }

    private void callPhone2(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL needs the CALL_PHONE permission; without it the user only gets a toast and
        // no permission request is made.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//没有拨打电话权限
            showToast("请先在设置中打开呼叫权限");
        } else {
            startActivity(intent);
        }
    }
}
