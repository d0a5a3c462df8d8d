/*
 * Lists the user's parking coupons in one state: unused, used or expired. The base list fragment
 * asks getParam for the request body, getObj for the row model type and getListAdapter for
 * display. The position field decides the state code sent to the server. Both pull directions go
 * back to the base loader, with type 1 for pull-down and type 2 for pull-up.
 */
package com.fenmedex.org.pack;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.fragment.CcBaseListFragment;
import com.fenmedex.org.discount.model.DiscountModel;

/**
 * The position (0 unused, 1 used, 2 expired) comes from the constructor, or from the arguments
 * when the fragment is rebuilt through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class MyCarCouponlListFragment extends CcBaseListFragment<DiscountModel> {
    /**
     * Defaults to 0, the unused page, until the constructor or onCreate sets it.
     */
    int position = 0;
    public MyCarCouponlListFragment() {
    }
    public MyCarCouponlListFragment(int position) {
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
            // getInt returns 0 when the key is absent, which again means the unused page.
            position = getArguments().getInt("position");
        }
    }

    @Override
    public String getParam() {
        String param = "";
        // Page index maps to server state as 0→0, 1→2, 2→3. Any other position leaves the body as
        // an empty string.
        switch (position){
            case 0:
                param = "<opType>getPlateCouponByUserIdOpenid</opType>" +
                        "<userId>"+userId+"</userId>" +
                        "<state>0</state>" +
                        "<page>" + page + "</page>" +
                        "<size>" + pageSize + "</size>";
                break;
            case 1:
                // For example, on the used page with page 1 and pageSize 300, the body ends in
                // <state>2</state><page>1</page><size>300</size>.
                param = "<opType>getPlateCouponByUserIdOpenid</opType>" +
                        "<userId>"+userId+"</userId>" +
                        "<state>2</state>" +
                        "<page>" + page + "</page>" +
                        "<size>" + pageSize + "</size>";
                break;
            case 2:
                param = "<opType>getPlateCouponByUserIdOpenid</opType>" +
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
        // One request asks for up to 300 coupons.
        return 300;
    }

    @Override
    public boolean getShowNoDataMsg1() {
        return false;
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
        // Enables refreshing from both ends of the list.
        setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 1 reloads from pull-down and 2 comes from pull-up; the base fragment decides
                // what each type does.
                getThreadType(1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getThreadType(2, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        CcBaseAdapter adapter = null;
        // All three states use the same adapter. A position outside 0..2 returns null.
        switch (position){
            case 0:
                adapter = new CarCouponAdapter(baseContext, commomUtil);
                break;
            case 1:
                adapter = new CarCouponAdapter(baseContext, commomUtil);
                break;
            case 2:
                adapter = new CarCouponAdapter(baseContext, commomUtil);
                break;
        }

        return adapter;
    }
}
