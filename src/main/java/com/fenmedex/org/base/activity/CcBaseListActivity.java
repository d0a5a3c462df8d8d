/*
 * Base activity for a screen that shows a pull-to-refresh list or staggered grid filled page by
 * page. Subclasses supply the query parameters, the adapter and the result object, and this class
 * runs the request and keeps track of paging. initView copies the subclass hooks into fields,
 * finds the list widget and attaches the adapter. getThreadType then adjusts page for the kind of
 * request and sends url and params with handler. The handler's dealMessage confirms page or puts
 * it back to oldPage, then routes the reply to updateList, refreshList or loadMoreList;
 * finalMessage handles failure and closes the refresh indicator.
 */
package com.fenmedex.org.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type: getObj gives the result object for the request, and list holds the items the
 * handler gets from each reply.
 */
public abstract class CcBaseListActivity<T> extends BaseActivity {
    /**
     * Set by findListView to whichever of listView1 or listView2 matched; the refresh-mode setters
     * and finalMessage use it directly.
     */
    protected PullToRefreshBase listView; // pulltorefresh
    protected PullToRefreshListView listView1; // listView
    protected PullToRefreshStaggeredGridView listView2; // girdView
    protected LinearLayout default_bottom;
    protected LinearLayout default_bottom2;  // 按钮2
    protected ViewStub viewStubBottom; // bottom
    protected ViewStub viewStubTop; // top
    protected ImageView img_none;

    /**
     * page is the value sent with the next request, and oldPage is the last value a reply
     * confirmed, so page can be put back. In BY_LAST_ID mode page holds the adapter's last id, not
     * a page number.
     */
    protected int page = 1;
    protected int oldPage = 1;
    protected int pageSize = 20;
    protected boolean isShowImageNone = true;
    protected boolean isShowErrorMsg = true;
    protected boolean isShowNoDataMsg1 = false;
    protected boolean isShowNoDataMsg2 = false;
    protected boolean isShowNoDataMsg3 = true;
    protected boolean isShowTitle = false;

    protected CcBaseAdapter adapter;
    Dialog threadDialg;
    protected String url = "";
    protected String params = "";
    protected View viewList;
    /**
     * Replaced by each reply's items, not added to; the adapter is what keeps the merged rows.
     */
    protected List<T> list = new ArrayList<T>();
    protected CcHandler handler = new CcHandler() {
        @Override
        public void dealMessage(Message msg) {
            list = getList(msg);
            int len = list.size();

            // In BY_PAGE mode an empty reply puts page back, except on a pull-down refresh.
            // Example: oldPage 3, a load-more sets page to 4, and the reply is empty, so page goes
            // back to 3 and the next load-more asks for 4 again. Any other reply confirms page as
            // the new oldPage.
            if (pageType == PageType.BY_PAGE) {//如果按页且成功
                if (len == 0 && arg1 != 1) {
                    page = oldPage;
                } else {
                    oldPage = page;
                }
            }

            // arg1 holds the request kind that getThreadType stored just before sending: 0
            // replaces the rows, 1 refreshes them, 2 appends to them.
            switch (arg1) {
                case 0: //只刷新
                    updateList("未获取到数据");
                    break;
                case 1://下拉刷新
                    refreshList("已经是最新...");
                    break;
                case 2: //上拉加载
                    loadMoreList("已经到最后...");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            // On failure a BY_PAGE page is put back, and subclasses are told through onNoDataError
            // with the request kind.
            if (!isSuccess) {
                if(pageType == PageType.BY_PAGE){
                    page = oldPage;
                }
                onNoDataError(arg1);
            }
            // Runs after every reply, success or failure, and closes the refresh indicator 800 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();//刷新完成
                }
            }, 800);
        }

        @Override
        public void hasNoNet() {
        }
    };

    @Override
    public void initDefaultData(Intent intent) {

    }

    /**
     * NO_PAGE leaves page alone; BY_PAGE counts pages starting at getPage; BY_LAST_ID sends the
     * adapter's last id as page.
     */
    public enum PageType {NO_PAGE, BY_PAGE, BY_LAST_ID}
    /**
     * This default is overwritten in initDefaultParams by getPageType, which returns BY_PAGE
     * unless a subclass overrides it.
     */
    protected PageType pageType = PageType.NO_PAGE;//默认不分页
    public abstract boolean getShowTitle();

    /**
     * Called once at setup and again before every request, so the string should be built from the
     * current page; an empty string cancels the request.
     */
    public abstract String getParam();

    /**
     * Starting page; in BY_PAGE mode a pull-down refresh also goes back to this value.
     */
    public int getPage() {
        return 1;
    }

    public int getPageSize() {
        return 20;
    }

    public boolean getShowImageNone() {
        return true;
    }

    public boolean getShowErrorMsg() {
        return true;
    }

    public boolean getShowNoDataMsg1() {
        return false;
    }

    public boolean getShowNoDataMsg2() {
        return false;
    }

    public boolean getShowNoDataMsg3() {
        return true;
    }

    public PageType getPageType() {
        return PageType.BY_PAGE;
    }

    protected String getUrl() {
        return "http://api.service.example:9821/app/modilb/appFunction";
    }

    protected abstract CcBaseAdapter getListAdapter();

    protected abstract void initOtherView();

    protected abstract T getObj();

    /**
     * Reads each hook once into its field. Of these fields, only params and page are assigned
     * again later, in getThreadType.
     */
    protected void initDefaultParams() {
        url = getUrl();
        params = getParam();
        page = getPage();
        pageSize = getPageSize();
        isShowImageNone = getShowImageNone();
        isShowTitle = getShowTitle();
        pageType = getPageType();

        //错误消息
        isShowErrorMsg = getShowErrorMsg();
        isShowNoDataMsg1 = getShowNoDataMsg1();
        isShowNoDataMsg2 = getShowNoDataMsg2();
        isShowNoDataMsg3 = getShowNoDataMsg3();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.default_listview);
    }

    protected void initHead() {
        initTitleView();
    }

    /**
     * Matches the view with id listView against the two supported widget types; any other type
     * leaves all three list fields null.
     */
    protected void findListView() {
        viewList = findViewById(R.id.listView);
        if (viewList instanceof PullToRefreshListView) {
            listView1 = (PullToRefreshListView) viewList;
            listView = listView1;
        } else if (viewList instanceof PullToRefreshStaggeredGridView) {
            listView2 = (PullToRefreshStaggeredGridView) viewList;
            listView = listView2;
        }
    }

    @Override
    public void initView() {

        // Must come first, because isShowTitle and the paging fields it sets are read right after.
        initDefaultParams();

        if (isShowTitle) {
            initHead();
        }
        initTop();
        initBottom();
        initCoverBottom();
        findListView();
        img_none = (ImageView) findViewById(R.id.img_none);

        // Runs after the list widget and img_none have been found, and before the adapter is
        // created and attached.
        initOtherView();

        adapter = getListAdapter();
        if (adapter != null) {
            if (viewList instanceof PullToRefreshListView) {
                listView1.setAdapter(adapter);
            } else if (viewList instanceof PullToRefreshStaggeredGridView) {
                // The grid takes the adapter on its inner view from getRefreshableView, while the
                // list widget takes it directly.
                listView2.getRefreshableView().setAdapter(adapter);
            }
        }
    }

    /**
     * Each of these setters replaces the mode, so only the last one called is in effect; a null
     * listener leaves the mode unchanged.
     */
    protected void setListViewStart(PullToRefreshBase.OnRefreshListener listener) {

        if (listener != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(listener);
        }
    }

    protected void setListViewEnd(PullToRefreshBase.OnRefreshListener listener) {

        if (listener != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(listener);
        }
    }

    /**
     * BOTH mode uses OnRefreshListener2, which has separate callbacks for pulling from the start
     * and from the end.
     */
    protected void setListViewBoth(PullToRefreshBase.OnRefreshListener2 listener) {
        if (listener != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(listener);
        }
    }

    @Override
    public void getData() {
        // A plain load (kind 0) with the loading dialog; page is left as it is.
        getThreadType(0, true);
    }

    public void getThreadType(int threadType, boolean isShowDialg) {
        switch (threadType) {
            case 1: //下拉刷新
                if(pageType == PageType.BY_PAGE){
                    page = getPage();
                }else if(pageType == PageType.BY_LAST_ID){
                    // Parses the adapter's last id as an int, with oldPage as the fallback value.
                    page = CcStringUtil.toInt(adapter.getLastId(),oldPage);
                }
                break;
            case 2://上拉加载
                if(pageType == PageType.BY_PAGE){
                    // Example: page 2 becomes 3. If the reply is empty, dealMessage puts it back
                    // to 2.
                    page++;
                }else if(pageType == PageType.BY_LAST_ID){
                    page = CcStringUtil.toInt(adapter.getLastId(),oldPage);
                }
                break;
            default://默认不处理
                break;
        }

        // params is re-read for every request so it reflects the updated page. Empty params skip
        // the request, put a BY_PAGE page back and only close the indicator.
        params = getParam();
        if (!CcStringUtil.checkNotEmpty(params)) {
            if(pageType == PageType.BY_PAGE){
                page = oldPage;
            }
            if (viewList instanceof PullToRefreshListView) {
                listView1.onRefreshComplete();
            } else if (viewList instanceof PullToRefreshStaggeredGridView) {
                listView2.onRefreshComplete();
            }
            return;
        }
        if (isShowDialg) {
            threadDialg = commomUtil.showLoadDialog(threadDialg);
            handler.setDialog(threadDialg);
        }
        // Stored before sending so the handler knows how to merge the reply.
        handler.arg1 = threadType;
        baseInterface.getCcObjectList(url, params, getObj(), handler);
    }

    /**
     * Replaces the adapter's rows with the reply. img_none is shown only when the adapter ends up
     * empty, and the toast only when the reply itself was empty and isShowNoDataMsg1 is set.
     */
    protected void updateList(String msg) {
        adapter.update(list);
        if (isShowImageNone) {
            if (adapter.getCount() == 0) {
                img_none.setVisibility(View.VISIBLE);
            } else {
                img_none.setVisibility(View.GONE);
            }
        }
        if (adapter.getCount() == 0) {//no it data
            onNoDataEvent(false, 0);
        } else {
            onNoDataEvent(true, 0);
        }

        if (list.size() == 0 && isShowNoDataMsg1) {
            showToast(msg);
        }
    }

    /**
     * Same flow as updateList for a pull-down refresh: adapter.refresh, kind 1, and the
     * isShowNoDataMsg2 toast flag.
     */
    protected void refreshList(String msg) {
        adapter.refresh(list);
        if (isShowImageNone) {
            if (adapter.getCount() == 0) {
                img_none.setVisibility(View.VISIBLE);
            } else {
                img_none.setVisibility(View.GONE);
            }
        }

        if (adapter.getCount() == 0) {//no it data
            onNoDataEvent(false, 1);
        } else {
            onNoDataEvent(true, 1);
        }
        if (list.size() == 0 && isShowNoDataMsg2) {
            showToast(msg);
        }


    }

    protected void loadMoreList(String msg) {
        adapter.loadMore(list);

        if (isShowImageNone) {
            // After appending, img_none is shown only when the adapter is empty and the reply was
            // also null or empty.
            if (adapter.getCount() == 0 && !(list != null&& list.size() != 0)) {
                img_none.setVisibility(View.VISIBLE);
            } else {
                img_none.setVisibility(View.GONE);
            }
        }

        if (adapter.getCount() == 0) {//no it data
            onNoDataEvent(false, 2);
        } else {
            onNoDataEvent(true, 2);
        }
        if (list.size() == 0 && isShowNoDataMsg3) {
            showToast(msg);
        }

    }

    protected void onNoDataEvent(boolean hasData) {
    }

    /**
     * By default this forwards to the one-argument form, so a subclass can override either one.
     */
    protected void onNoDataEvent(boolean hasData, int threadType) {
        onNoDataEvent(hasData);
    }

    /**
     * Called from finalMessage only when the request failed.
     */
    protected void onNoDataError(int threadType) {
    }

    /**
     * Only looks up the stubs; nothing is inflated here.
     */
    protected void initBottom() {
        default_bottom = (LinearLayout) findViewById(R.id.default_bottom);
        viewStubBottom = (ViewStub) findViewById(R.id.ViewStub);
    }

    protected void initCoverBottom() {
        default_bottom2 = (LinearLayout) findViewById(R.id.default_bottom2);
    }

    protected void initTop() {
        viewStubTop = (ViewStub) findViewById(R.id.viewStubTop);
    }

}
