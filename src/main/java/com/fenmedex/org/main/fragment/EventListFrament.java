/*
 * Shows a pull-to-refresh list of events by handing the base list fragment a header title, a row
 * adapter, the model class for rows and the request body to send. The base class calls these
 * hooks. The request body reads the inherited page and pageSize values each time it is built, so
 * it follows the base class's paging.
 */
package com.fenmedex.org.main.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseListFrament;
import com.fenmedex.org.event.EventModel;
import com.fenmedex.org.event.ListEventAdapter;

@SuppressLint("ValidFragment")
public class EventListFrament extends BaseListFrament<EventModel> {
    public EventListFrament() {
    }

    public EventListFrament(String userId, CommomUtil commomUtil) {
        super(userId, commomUtil);
    }

    @Override
    protected void setListView() {
        initHead2(view);
        titleLayout.setDefault("活动");
        titleLayout.title_left_imageView.setVisibility(View.GONE);
        // Pull-down passes 1 and pull-up passes 2 to the inherited getThreadType, both with true.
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
        // Stored in the inherited adapter field as well as returned, so the base class can reach
        // it either way.
        adapter = new ListEventAdapter(getActivity(), commomUtil);
        return adapter;
    }

    @Override
    protected Class<EventModel> initObject() {
        return EventModel.class;
    }

    @Override
    protected String setParam() {
        // Unlike the discount list, the size here comes from the inherited pageSize, so paging
        // follows the base class setting.
        String param = "<opType>getPromoteList</opType>" +
                "<vType>Fenmedex</vType>" +
                "<page>" + page + "</page>" +
                "<size>" + pageSize + "</size>";
        return param;
    }
}
