/*
 * Shows the fee breakdown for one plate's parking session and opens a payment dialog on request. A
 * ParkPayModel either comes in through refresh or is fetched by the refresh and pay buttons via
 * commomUtil.getPay, and every path ends in initByParkPayModel. That method fills the views and
 * opens PayDialog for the pay button only. When the model is null or its rt is not 0, it sends a
 * refreshPage broadcast instead.
 */
package com.fenmedex.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.button.CcButton;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseFragment;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.stopcar.PayDialog;
import com.fenmedex.org.stopcar.model.ParkPayModel;

/**
 * 支付Fragment
 */
@SuppressLint("ValidFragment")
public class CarPayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 支付控件
     */
    LinearLayout allbg, freemoneylin, payedmoneylin;
    CcCircleImageView userHead;
    TextView userName;
    TextView plateNums;
    TextView starttime;//开始时间
    TextView looktime;//查询时间
    CcButton refreshbtn;
    CcButton pay_btn;
    //费用信息
    TextView totalmoney;//总费用：
    TextView payedmoney;//已付金额
    TextView needmoney;//应付金额
    TextView freemoney;//优惠金额


    UserInfo userInfo = null;
    /**
     * Latest fee result, replaced on every fetch, so the dialog receives the most recent charge
     * and order id.
     */
    ParkPayModel parkPayModel = null;
    /**
     * Created on the first successful pay request and reused afterwards through show.
     */
    PayDialog payDialog = null;

    String platerNums;

    public CarPayFragment() {

    }

    public CarPayFragment(String userId, CommomUtil commomUtil, String platerNums) {
        super(commomUtil, userId, R.layout.activity_car_pay);
        this.platerNums = platerNums;
        userInfo = commomUtil.getUserInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        allbg = (LinearLayout) view.findViewById(R.id.all_bg);
        payedmoneylin = (LinearLayout) view.findViewById(R.id.payed_money_lin);
        freemoneylin = (LinearLayout) view.findViewById(R.id.free_money_lin);
        userHead = (CcCircleImageView) view.findViewById(R.id.userHead);
        userName = (TextView) view.findViewById(R.id.userName);
        plateNums = (TextView) view.findViewById(R.id.plateNums);
        starttime = (TextView) view.findViewById(R.id.start_time);
        looktime = (TextView) view.findViewById(R.id.look_time);
        totalmoney = (TextView) view.findViewById(R.id.total_money);
        payedmoney = (TextView) view.findViewById(R.id.payed_money);
        needmoney = (TextView) view.findViewById(R.id.need_money);
        freemoney = (TextView) view.findViewById(R.id.free_money);
        refreshbtn = (CcButton) view.findViewById(R.id.refresh_btn);
        pay_btn = (CcButton) view.findViewById(R.id.pay_btn);
        refreshbtn.setOnClickListener(this);
        pay_btn.setOnClickListener(this);

        if (null != userInfo) {
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead, R.mipmap.defaultroundpannel);
            userName.setText(userInfo.getUserName());
            plateNums.setText(platerNums);
        }

    }

    /**
     * Entry point for callers that already hold a result; it updates the views but never opens the
     * pay dialog.
     */
    public void refresh(ParkPayModel parkPayModel) {
        this.parkPayModel = parkPayModel;
        initByParkPayModel(false);
    }

    /**
     * 更新界面数据
     *
     * @param goNext 是否进入支付界面
     */
    private void initByParkPayModel(boolean goNext) {
        if (null != parkPayModel && CcStringUtil.checkRt(parkPayModel.getRt(), "0")) {
            totalmoney.setText(commomUtil.changeToMoney(parkPayModel.getCharge()));
            needmoney.setText(commomUtil.changeToMoney(parkPayModel.getPayCharge()));
            // The free-money row is hidden when the value is empty or the exact text "0", because
            // this is a string comparison; otherwise it is shown with the formatted amount.
            if (!CcStringUtil.checkNotEmpty(parkPayModel.getFreeMoney()) || parkPayModel.getFreeMoney().equals("0")) {
                freemoneylin.setVisibility(View.GONE);
            } else {
                freemoneylin.setVisibility(View.VISIBLE);
                freemoney.setText(commomUtil.changeToMoney(parkPayModel.getFreeMoney()));
            }

            starttime.setText(parkPayModel.getInTimes());
            looktime.setText(parkPayModel.getGetTimes());
            if (goNext) {
                if (null == payDialog) {
                    // PayDialog receives the array in this order: order charge, plate, query time,
                    // order id; the show call below uses the same order.
                    payDialog = new PayDialog(getActivity(), commomUtil, new String[]{parkPayModel.getOrderCharge(), platerNums, parkPayModel.getGetTimes(),parkPayModel.getOrderId()});
                } else {
                    payDialog.show(new String[]{parkPayModel.getOrderCharge(), platerNums, parkPayModel.getGetTimes(),parkPayModel.getOrderId()});
                }
            }
        }else{
            //通知刷新页面
            Intent intent = new Intent("refreshPage");
            // Sent for a null model or any rt other than 0, including results from both buttons,
            // so that a registered receiver can reload the page.
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void lazyLoad() {
        initView();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.refresh_btn) {
            // Both buttons fetch the fee again before acting, so the dialog is built from a fresh
            // model; they differ only in the goNext flag passed on.
            commomUtil.getPay(platerNums, true, new CcHandler() {
                @Override
                public void hasNoNet() {

                }

                @Override
                public void dealMessage(Message msg) {
                    parkPayModel = (ParkPayModel) msg.obj;
                    initByParkPayModel(false);
                }
            });

        } else if (i == R.id.pay_btn) {
            commomUtil.getPay(platerNums, true, new CcHandler() {
                @Override
                public void hasNoNet() {

                }

                @Override
                public void dealMessage(Message msg) {
                    parkPayModel = (ParkPayModel) msg.obj;
                    initByParkPayModel(true);
                }
            });

        }
    }
}
