package com.fenmedex.org.base.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.base.commom.CommomUtil;

import java.util.List;

/**
 * 列表 Fragment(布局 default_listview):第一次可见时 setListView()、装上 setListViewAdapter()
 * 并按 setParam() 请求第一页。
 */
public abstract class BaseListFrament<T> extends BaseFragment {

    protected PullToRefreshListView listView;
    protected ImageView img_none;
    protected CcBaseAdapter adapter;
    protected int page = 1;
    protected int pageSize = 20;
    Dialog threadDialog;

    /** arg1 是 getThreadType 的类型:0 替换,1 刷新,2 追加 */
    CcHandler handler = new CcHandler() {
        @Override
        public void dealMessage(Message msg) {
            List<T> list = getList(msg);
            if (arg1 == 2) {
                if (list.isEmpty()) {
                    page--;
                }
                adapter.loadMore(list);
            } else if (arg1 == 1) {
                adapter.refresh(list);
            } else {
                adapter.update(list);
            }
            img_none.setVisibility(adapter.getCount() == 0 ? ImageView.VISIBLE : ImageView.GONE);
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            if (!isSuccess && arg1 == 2) {
                page--;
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

    public BaseListFrament() {
        this(null, null);
    }

    public BaseListFrament(String userId, CommomUtil commomUtil) {
        super(commomUtil, userId, R.layout.default_listview);
    }

    protected abstract Class<T> initObject();

    protected abstract void setListView();

    protected abstract CcBaseAdapter setListViewAdapter();

    protected abstract String setParam();

    @Override
    protected void lazyLoad() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        img_none = (ImageView) view.findViewById(R.id.img_none);
        setListView();
        listView.setAdapter(setListViewAdapter());
        getThreadType(0, true);
    }

    protected void setListViewBoth(PullToRefreshBase.OnRefreshListener2 listener) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(listener);
    }

    /** threadType 1 回到第一页,2 下一页,0 不改页 */
    public void getThreadType(int threadType, boolean isShowDialog) {
        if (threadType == 1) {
            page = 1;
        } else if (threadType == 2) {
            page++;
        }
        if (isShowDialog) {
            threadDialog = commomUtil.showLoadDialog(threadDialog);
            handler.setDialog(threadDialog);
        }
        handler.arg1 = threadType;
        try {
            baseInterface.getCcObjectList("", setParam(), initObject().newInstance(), handler);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
