/*
 * Lists the user's ordinary coupons in one state and merges member coupons into that list. After
 * the base class handles a page, updateList tags the existing entries as type 1 and sends a second
 * request for member coupons. Member coupons whose state matches the page are tagged type 2 and
 * appended. When that request finishes, updateList2 pushes the merged list to the adapter. A
 * "refreshMyCoupon" broadcast reloads the list; the detail page sends it after a coupon is used
 * successfully.
 */
package com.fenmedex.org.pack;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.fragment.CcBaseListFragment;
import com.fenmedex.org.discount.model.DiscountModel;

import java.util.List;

/**
 * The position (0 unused, 1 used, 2 expired) comes from the constructor, or from the arguments
 * when the fragment is rebuilt through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class MyCouponlListFragment extends CcBaseListFragment<DiscountModel> {
    /**
     * Loading dialog, passed back into showLoadDialog on each load and handed to the member
     * request's handler.
     */
    Dialog dialog;
    int position = 0;
    public MyCouponlListFragment() {
    }
    public MyCouponlListFragment(int position) {
        this.position = position;
        // kept in the arguments, which a fragment rebuilt through the default constructor gets back
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public String getParam() {
        String param = "";
        // Same mapping as the parking list: page 0→state 0, 1→2, 2→3. Any other position sends an
        // empty body.
        switch (position){
            case 0:
                param = "<opType>getCouponListByUserIdState</opType>" +
                        "<userId>"+userId+"</userId>" +
                        "<state>0</state>" +
                        "<page>" + page + "</page>" +
                        "<size>" + pageSize + "</size>";
                break;
            case 1:
                param = "<opType>getCouponListByUserIdState</opType>" +
                        "<userId>"+userId+"</userId>" +
                        "<state>2</state>" +
                        "<page>" + page + "</page>" +
                        "<size>" + pageSize + "</size>";
                break;
            case 2:
                param = "<opType>getCouponListByUserIdState</opType>" +
                        "<userId>"+userId+"</userId>" +
                        "<state>3</state>" +
                        "<page>" + page + "</page>" +
                        "<size>" + pageSize + "</size>";
                break;
        }

        return param;
    }

    @Override
    public int getPageSize() {
        return 300;
    }

    @Override
    public boolean getShowNoDataMsg1() {
        return false;
    }

    // 普通券标记为类型 1，再追加会员券（类型 2）后刷新列表
    @Override
    protected void updateList(String s) {
        // The loop below reads list after the base class has handled the response s.
        super.updateList(s);
        for(DiscountModel dis:list){
            // Type "1" sends these rows down the ordinary-coupon branch in PackCouponAdapter.
            dis.setCouponType("1");
        }
        dialog = commomUtil.showLoadDialog(dialog);
        // This request sends only the user id, with no state or page, so each tab keeps only the
        // member coupons in its own state.
        baseInterface.getCcObjectList("","<opType>getVipCouponByUserId</opType>" +
                "<userId>"+userId+"</userId>", new DiscountModel(), new CcHandler(dialog){

            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // Member coupons parsed from this second response. They are filtered here rather
                // than on the server, because the request names no state.
                List<DiscountModel> list2 = getList(msg);
                if(list2.size()>0){
                    // Mirrors getParam's mapping. For example, on the used page (position 1), only
                    // member coupons with state "2" are kept.
                    String state = position == 0 ? "0" : position == 1 ? "2" : "3";
                    for(DiscountModel dis:list2){
                        // Type "2" gives these rows the balance layout in PackCouponAdapter and
                        // opens PackCouponDetail2Activity.
                        dis.setCouponType("2");
                        if (state.equals(dis.getState())) {
                            // Appended after the ordinary coupons, so member coupons always show
                            // at the end of the page.
                            list.add(dis);
                        }
                    }
                }
            }

            @Override
            public void finalMessage(Message msg) {
                super.finalMessage(msg);
                // The merged list reaches the adapter only here, after the member request has
                // completed.
                updateList2();
            }
        });
    }

    /**
     * Hands the merged list to the adapter. It shows img_none only when isShowImageNone is set and
     * there are no rows. It then calls onNoDataEvent with true when rows exist and false when the
     * list is empty.
     */
    protected void updateList2(){
        adapter.update(list);
        if (isShowImageNone) {
            if (adapter.getCount() == 0) {
                img_none.setVisibility(View.VISIBLE);
            } else {
                img_none.setVisibility(View.GONE);
            }
        }
        if (adapter.getCount() == 0) {
            onNoDataEvent(false);
        } else {
            onNoDataEvent(true);
        }
    }

    @Override
    protected DiscountModel getObj() {
        return new DiscountModel();
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        ((BaseActivity) getActivity()).addReceivers("refreshMyCoupon", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // Type 1, the same reload a pull-down triggers in the parking list.
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        CcBaseAdapter adapter = null;
        // All three states use PackCouponAdapter. A position outside 0..2 returns null.
        switch (position){
            case 0:
                adapter = new PackCouponAdapter(baseContext, commomUtil);
                break;
            case 1:
                adapter = new PackCouponAdapter(baseContext, commomUtil);
                break;
            case 2:
                adapter = new PackCouponAdapter(baseContext, commomUtil);
                break;
        }

        return adapter;
    }
}
