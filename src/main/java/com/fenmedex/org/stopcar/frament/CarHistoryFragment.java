/*
 * Shows a user's parking order history as a pull-to-refresh list under a header card with the
 * user's avatar, name and plate number. The base list class drives loading: it gets the row type
 * from initObject, the adapter from setListViewAdapter and the request text from setParam, and the
 * page and pageSize it keeps feed each request. Pull-down and pull-up both go through
 * getThreadType, each with its own type code.
 */
package com.fenmedex.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseListFrament;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.stopcar.model.CarOrderModel;

@SuppressLint("ValidFragment")
public class CarHistoryFragment extends BaseListFrament<CarOrderModel> {

    UserInfo userInfo = null;
    View viewHead;
    RelativeLayout allbg2;
    ImageView userHead;
    TextView userName;
    TextView plateNums;
    String platerNums;

    public CarHistoryFragment() {

    }

    /**
     * The plate text is kept for the header, and user info is read once here; a null userInfo
     * later skips filling the header.
     */
    public CarHistoryFragment(String userId, CommomUtil commomUtil,String platerNums) {
        super(userId, commomUtil);
        this.platerNums = platerNums;
        userInfo = commomUtil.getUserInfo();
    }


    /**
     * Restarts loading from page 0, but only once the list view exists; before the base class
     * builds it, this call does nothing.
     */
    public void initData() {
        if (null != listView) {
            page = 0;
            getThreadType(1, false);
        }
    }

    @Override
    protected Class<CarOrderModel> initObject() {
        return CarOrderModel.class;
    }

    @Override
    protected void setListView() {
        viewHead = getActivity().getLayoutInflater().inflate(
                R.layout.activity_car_history_head, null);
        allbg2 = (RelativeLayout) viewHead.findViewById(R.id.all_bg);
        listView.getRefreshableView().addHeaderView(viewHead);
        userHead = (ImageView) viewHead.findViewById(R.id.userHead);
        userName = (TextView) viewHead.findViewById(R.id.userName);
        plateNums = (TextView) viewHead.findViewById(R.id.plateNums);
        // Without user info the header keeps its layout defaults, plate text included.
        if (null != userInfo) {
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead, R.mipmap.defaultroundpannel);
            userName.setText(userInfo.getUserName());
            plateNums.setText(platerNums);
        }

        // Pull-down passes type 1, the same code initData uses for the first load, and pull-up
        // passes type 2; what each code does with paging is decided in getThreadType.
        setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getThreadType(2, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new CarHistoryAdapter(getActivity(), commomUtil);
        return adapter;
    }

    @Override
    protected String setParam() {
        // Built by plain concatenation with values inserted unescaped, e.g. userId 42, page 0 and
        // pageSize 10 give
        // <opType>getOrderList</opType><userId>42</userId><page>0</page><size>10</size>.
        String params = "<opType>getOrderList</opType>"
                + "<userId>" + userId + "</userId>"
                + "<page>" + page + "</page>"
                + "<size>" + pageSize + "</size>";
        return params;
    }

    class CarHistoryAdapter extends CcBaseAdapter<CarOrderModel> {
        public CarHistoryAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_car_payhistory, commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, final CarOrderModel item) {
            helper.setText(R.id.plateNums1, item.getPlateNum());
            helper.setText(R.id.plateNums, item.getPlateNum());
            helper.setText(R.id.start_time, item.getInTimes());
            helper.setText(R.id.pay_time, item.getPayTime());
            helper.setText(R.id.total_money, item.getAmount());
            helper.setText(R.id.free_money,item.getProName());
            helper.setText(R.id.pay_money, item.getFee()+" - "+item.getPayType());
            helper.setText(R.id.reg_time, item.getOrderDate());
        }
    }
}
