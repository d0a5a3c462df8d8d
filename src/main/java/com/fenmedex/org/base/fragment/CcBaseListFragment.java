package com.fenmedex.org.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * CcBaseListActivity 的 Fragment 版:布局(默认 default_listview)里 id 为 listView 的下拉列表
 * 或瀑布流,第一次可见时装上 getListAdapter() 并按 getParam() 请求。
 */
public abstract class CcBaseListFragment<T> extends BaseFragment {
    protected PullToRefreshBase listView;
    protected PullToRefreshListView listView1;
    protected PullToRefreshStaggeredGridView listView2;
    protected LinearLayout default_bottom;
    protected ImageView img_none;
    protected Context baseContext;
    protected int page = 1;
    protected int oldPage = 1;
    protected int pageSize = 20;
    protected boolean isShowImageNone = true;
    protected CcBaseAdapter adapter;
    protected List<T> list = new ArrayList<T>();
    Dialog threadDialog;

    /** arg1 是 getThreadType 的类型:0 替换,1 刷新,2 追加;替换或追加到空页时 page 退回上一页 */
    protected CcHandler handler = new CcHandler() {
        @Override
        public void dealMessage(Message msg) {
            list = getList(msg);
            if (list.isEmpty() && arg1 != 1) {
                page = oldPage;
            } else {
                oldPage = page;
            }
            if (arg1 == 1) {
                adapter.refresh(list);
            } else if (arg1 == 2) {
                adapter.loadMore(list);
                if (list.isEmpty()) {
                    showToast("已经到最后...");
                }
            } else {
                updateList("未获取到数据");
            }
            if (isShowImageNone) {
                img_none.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
            onNoDataEvent(adapter.getCount() != 0);
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            if (!isSuccess) {
                page = oldPage;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 800);
        }

        @Override
        public void hasNoNet() {
        }
    };

    public CcBaseListFragment() {
        this(R.layout.default_listview);
    }

    public CcBaseListFragment(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public abstract boolean getShowTitle();

    public abstract String getParam();

    protected abstract T getObj();

    protected abstract CcBaseAdapter getListAdapter();

    protected abstract void initOtherView();

    public int getPageSize() {
        return 20;
    }

    public boolean getShowNoDataMsg1() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        baseContext = getActivity();
        pageSize = getPageSize();
        if (getShowTitle()) {
            initHead();
        }
        initBottom();
        View viewList = view.findViewById(R.id.listView);
        if (viewList instanceof PullToRefreshListView) {
            listView1 = (PullToRefreshListView) viewList;
            listView = listView1;
        } else {
            listView2 = (PullToRefreshStaggeredGridView) viewList;
            listView = listView2;
        }
        img_none = (ImageView) view.findViewById(R.id.img_none);
        initOtherView();
        adapter = getListAdapter();
        if (listView1 != null) {
            listView1.setAdapter(adapter);
        } else {
            listView2.getRefreshableView().setAdapter(adapter);
        }
        getData();
    }

    protected void initHead() {
        initHead(view);
    }

    protected void initBottom() {
        default_bottom = (LinearLayout) view.findViewById(R.id.default_bottom);
    }

    public void getData() {
        getThreadType(0, true);
    }

    protected void setListViewStart(PullToRefreshBase.OnRefreshListener listener) {
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(listener);
    }

    protected void setListViewBoth(PullToRefreshBase.OnRefreshListener2 listener) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(listener);
    }

    /** threadType 1 回到第一页,2 下一页,0 不改页;getParam 为空时不请求 */
    public void getThreadType(int threadType, boolean isShowDialog) {
        if (threadType == 1) {
            page = 1;
        } else if (threadType == 2) {
            page++;
        }
        String params = getParam();
        if (params == null || params.length() == 0) {
            page = oldPage;
            listView.onRefreshComplete();
            return;
        }
        if (isShowDialog) {
            threadDialog = commomUtil.showLoadDialog(threadDialog);
            handler.setDialog(threadDialog);
        }
        handler.arg1 = threadType;
        baseInterface.getCcObjectList("", params, getObj(), handler);
    }

    protected void updateList(String msg) {
        adapter.update(list);
        if (list.isEmpty() && getShowNoDataMsg1()) {
            showToast(msg);
        }
    }

    protected void onNoDataEvent(boolean hasData) {
    }

    public void showToast(String content) {
        commomUtil.showToast(content);
    }
}
