package com.fenmedex.org.base.activity;

import com.fenmedex.org.base.circle.app.CcBaseAdapter;

/**
 * 列表界面:CcBaseListActivity 的另一套钩子。initObject 给出条目类型,setParam 给出请求,
 * setListViewAdapter 给出 adapter,setListView 设置下拉/上拉,initHead 装标题栏。
 */
public abstract class BaseListActivity<T> extends CcBaseListActivity<T> {

    protected abstract Class<T> initObject();

    protected abstract void setListView();

    protected abstract CcBaseAdapter setListViewAdapter();

    protected abstract String setParam();

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    public String getParam() {
        return setParam();
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return setListViewAdapter();
    }

    @Override
    protected void initOtherView() {
        setListView();
    }

    @Override
    protected T getObj() {
        try {
            return initObject().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
