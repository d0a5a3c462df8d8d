/*
 * Lists the coupons of one type with pull-down refresh and pull-up paging. The request text comes
 * from setParam and each row is bound by DiscountAdapter. The type and screen title come from
 * intent extras. For type "1" only, initTop inflates a header into the top stub, and getTitleData
 * fills its two text lines from the server.
 */
package com.fenmedex.org.discount;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.discount.model.DisTitleModel;
import com.fenmedex.org.discount.model.DiscountModel;
import com.zhy.autolayout.utils.AutoUtils;

public class DiscountListActivity extends BaseListActivity<DiscountModel> {
    /**
     * These defaults are overwritten in initDefaultData by getStringExtra, which returns null for
     * a missing extra; a null couponType would then throw at couponType.equals in getData and
     * initTop.
     */
    String couponType = "1";
    String couponName = "大牌抢购";
    Dialog dialogTitle;
    TextView textView1,textView2;
    DisTitleModel disTitleModel;

    @Override
    protected Class<DiscountModel> initObject() {
        return DiscountModel.class;
    }

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        couponType = intent.getStringExtra("couponType");
        couponName = intent.getStringExtra("couponName");
    }

    @Override
    protected void initHead() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView();
        titleLayout.setDefault(couponName);
    }
    @Override
    public void getData() {
        super.getData();
        // getTitleData writes to textView1 and textView2, which initTop creates only for type "1",
        // so both methods guard on the same check.
        if(couponType.equals("1")){
            getTitleData();
        }
    }
    @Override
    protected void initTop() {
        super.initTop();
        if(couponType.equals("1")){
            viewStubTop.setLayoutResource(R.layout.activity_discount_list_title);
            RelativeLayout relativeLayout = (RelativeLayout) viewStubTop.inflate();
            AutoUtils.auto(relativeLayout);
            textView1 = (TextView) relativeLayout.findViewById(R.id.text1);
            textView2 = (TextView) relativeLayout.findViewById(R.id.text2);


        }
    }

    /**
     * Requests the header texts for the current couponType behind its own loading dialog, separate
     * from the list request.
     */
    void getTitleData(){
        dialogTitle = commomUtil.showLoadDialog();
        //网络请求处理
        String params = "<opType>getTitlePicUrl</opType>" +
                "<couponType>" + couponType + "</couponType>";

        baseInterface.getCcObjectInfo("", params, new DisTitleModel(), new CcHandler(dialogTitle){
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                disTitleModel = (DisTitleModel) msg.obj;
                // The header texts change only when a reply exists and its rt is "0"; otherwise
                // the header keeps the texts from its layout.
                if (disTitleModel != null&&CcStringUtil.checkRt(disTitleModel.getRt(), "0")) {
                    textView1.setText(disTitleModel.getText1());
                    textView2.setText(disTitleModel.getText2());
                }
            }
        });
    }

    @Override
    protected void setListView() {
        setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getThreadType(1,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getThreadType(2,true);
            }
        });
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        // Passing 0 turns on the row animation in DiscountAdapter.
        adapter = new DiscountAdapter(baseContext, commomUtil,0);
        return adapter;
    }

    @Override
    protected String setParam() {
        // page and pageSize are read each time the request is built, so every refresh or page load
        // sends the current paging values together with couponType.
        String params = "<opType>getCouponListByCouponType</opType>" +
                "<couponType>" + couponType + "</couponType>" +
                "<page>" + page + "</page>" +
                "<size>" + pageSize + "</size>";
        return params;
    }

}
