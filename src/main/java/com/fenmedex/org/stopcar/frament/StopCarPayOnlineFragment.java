/*
 * Shows the user's licence plates as a list for parking payment and routes taps to per-plate
 * screens. The base list fragment either fetches plates with the request built in getParam or,
 * when CacheValueManager allows, reuses the list cached under LIST_TAG_CARNUM; a non-empty result
 * is written back to that cache in onNoDataEvent. Header buttons open the add, delete and
 * point-pay screens, the footer opens payment history, and the title icon starts a scan. Two
 * public methods take scan results: one appends a plate locally, the other queries the fee and
 * opens payment when a charge exists.
 */
package com.fenmedex.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.commom.CacheValueManager;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.commom.CommomValue;
import com.fenmedex.org.base.commom.ValueNeedCallBack;
import com.fenmedex.org.base.fragment.CcBaseListFragment;
import com.fenmedex.org.scan.StopCarMyCaptureActivity;
import com.fenmedex.org.stopcar.AddCarActivity;
import com.fenmedex.org.stopcar.CarHistoryActivity;
import com.fenmedex.org.stopcar.CarMainActivity2;
import com.fenmedex.org.stopcar.CarPayMentActivity;
import com.fenmedex.org.stopcar.StopCarNumPayDeleteActivity;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.fenmedex.org.stopcar.model.PlateNumsModel;
import com.fenmedex.org.stopcar.pointpay.PointPayAgreeActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import rx.Subscription;

/**
 * 定义描述：停车缴费
 */
@SuppressLint("ValidFragment")
public class StopCarPayOnlineFragment extends CcBaseListFragment<PlateNumsModel> {

    /**
     * Cleared after the first updateList call, so the automatic jump to a lone plate's screen can
     * happen only on the first update of this fragment instance.
     */
    boolean isFirst = true;

    public StopCarPayOnlineFragment(){
        super(R.layout.default_listview2);
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initHead() {
        super.initHead();
        titleLayout.initRightImageView1(R.mipmap.main_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is what a result handler must match to recognise this scan.
                startActivityForResult(new Intent(baseContext, StopCarMyCaptureActivity.class), 100);
            }
        });
    }
    View head;
    TextView btnAdd,btnDel,stop_car_list_haead_pointpay;
    @Override
    protected void initOtherView() {
        // The header is inflated without a parent and auto-sized before being added as a list
        // header, so the buttons scroll with the rows.
        head = getActivity().getLayoutInflater().inflate(R.layout.activity_stopcar_list_head, null, false);
        btnAdd = (TextView) head.findViewById(R.id.btnAdd);
        btnDel = (TextView) head.findViewById(R.id.btnDel);
        stop_car_list_haead_pointpay = (TextView) head.findViewById(R.id.stop_car_list_haead_pointpay);
        AutoUtils.autoSize(head);
        listView2.getRefreshableView().addHeaderView(head);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, AddCarActivity.class).putExtra("activitycode", 0);
                startActivity(intent);
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, StopCarNumPayDeleteActivity.class);
                // Passes the adapter's current plates to the delete screen; the raw ArrayList cast
                // relies on getList returning an ArrayList of Parcelable models.
                intent.putParcelableArrayListExtra("listCarNums",( ArrayList)adapter.getList());
                startActivity(intent);
            }
        });
        stop_car_list_haead_pointpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, PointPayAgreeActivity.class));
            }
        });
    }

    /**
     * 初始化底部
     */
    @Override
    protected void initBottom() {
        super.initBottom();
        // The button is 485 by 65 in AutoUtils percent-width units, so both sides scale with
        // screen width, while the top margin of 20 scales with height.
        LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(485), AutoUtils.getPercentWidthSize(65));
        TextView textView = new TextView(baseContext);
        textView.setText("支付记录");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setBackgroundResource(R.drawable.btn_short_bg1);
        textView.setTextColor(getResources().getColor(R.color.text_default));
        lp.setMargins(0, AutoUtils.getPercentHeightSize(20), 0, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        default_bottom.setGravity(Gravity.CENTER);
        default_bottom.addView(textView, lp);
        // The listener sits on the whole bottom container, so a tap anywhere in it, not only on
        // the text, opens the history.
        default_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, CarHistoryActivity.class));
            }
        });
    }

    @Override
    public String getParam() {
        // The request body is two XML-style elements, the operation name and the current userId,
        // joined as plain strings.
        return  "<opType>getPlateNumsByUser</opType>" +
                "<userId>"+userId+"</userId>";
    }
    @Override
    protected PlateNumsModel getObj() {
        return new PlateNumsModel();
    }

    @SuppressWarnings("unused")
    public void initRxBus(){
    }

    /**
     * 静态扫描结果
     * @param result 车牌号
     */
    public void setRegisterReceivers(String result) {
        // The scanned plate is uppercased and appended only to the local list; nothing is sent to
        // the server here, and if this is the first update with one row, updateList redirects to
        // that plate.
        PlateNumsModel pm=new PlateNumsModel();
        pm.setPlateNum(StringUtils.upperCase(result));
        list.add(pm);
        updateList("");
    }

    /**
     * 二维码扫描结果
     * @param result 车牌号
     */
    public void setonActivityResult(final String result) {
        commomUtil.getPay(result, true, new CcHandler() {
            @Override
            public void dealMessage(Message msg) {
                final ParkPayModel r = (ParkPayModel) msg.obj;
                // Example: rt "0" with charge "5" opens payment for the scanned plate; rt "2" or
                // "3", or rt "0" with charge "0", shows the no-fee toast; a null reply or any
                // other rt shows the failure toast.
                if (r != null && CcStringUtil.checkRt(r.getRt(), "0")&&!r.getOrderCharge().equals("0")) { //有停车费
                    Intent intent = new Intent(baseContext, CarPayMentActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("plateNums", result);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (r != null && (CcStringUtil.checkRt(r.getRt(), "3")||CcStringUtil.checkRt(r.getRt(), "2")||(CcStringUtil.checkRt(r.getRt(), "0")&&r.getOrderCharge().equals("0")))) {
                    showToast("未产生停车费用");
                } else {
                    showToast("查询停车信息失败,请稍后再试...");
                }
            }

            @Override
            public void hasNoNet() {
            }
        });
    }

    @Override
    public void getData() {
        // The cache manager picks one path: needNew loads from the network via getThreadType,
        // needCache reuses the stored list with no request.
        CacheValueManager.checkNeedValue(LIST_TAG_CARNUM, new ValueNeedCallBack() {
            @Override
            public void needNew() {
                getThreadType(0,true);
            }

            @Override
            public void needCache() {
                // Replaces the list field itself with the cached list, so later appends such as
                // setRegisterReceivers work on that list.
                list= CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).getList();
                adapter.update(list);
            }
        });
    }
    Subscription mSubscription;
    /**
     * The same key is read in getData and written in onNoDataEvent, which ties the cache to this
     * screen's plate list.
     */
    String LIST_TAG_CARNUM="stopCarNumList";

    @Override
    protected void onNoDataEvent(boolean hasData) {
        super.onNoDataEvent(hasData);
        // The list is cached only when it holds plates.
        if(hasData){
            CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).setListObj(list);
        }
    }

    @Override
    protected void updateList(String msg) {
        super.updateList(msg);
        // Example: a first load returning only plate "A12345" opens CarMainActivity2 with
        // plateNums "A12345". isFirst is cleared whatever the count, so later refreshes with one
        // row do not redirect.
        if(adapter.getCount()==1&&isFirst) {
            PlateNumsModel pm= (PlateNumsModel) adapter.getList().get(0);
            Intent intent = new Intent(baseContext, CarMainActivity2.class);
            intent.putExtra("plateNums", pm.getPlateNum());
            startActivity(intent);
        }
        isFirst=false;
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return new PlateNumsAdapter(baseContext,commomUtil);
    }
    private class PlateNumsAdapter extends CcBaseAdapter<PlateNumsModel> {

        public PlateNumsAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_stopcar_list,commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, final PlateNumsModel item) {
            // Even rows show the plate in btn1 and odd rows in btn2, alternating the style row by
            // row. Both branches set both visibilities because recycled views keep the previous
            // row's state.
            if(helper.mPosition%2==0){
                helper.setText(R.id.btn1,item.getPlateNum());
                helper.setViewVisible(R.id.btn1, View.VISIBLE);
                helper.setViewVisible(R.id.btn2,View.GONE);
            }else{
                helper.setViewVisible(R.id.btn1,View.GONE);
                helper.setViewVisible(R.id.btn2, View.VISIBLE);
                helper.setText(R.id.btn2,item.getPlateNum());
            }
            // The listener is bound again on every convert, so a recycled row opens the plate it
            // now shows rather than the one it held before.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CarMainActivity2.class);
                    intent.putExtra("plateNums", item.getPlateNum());
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
