package com.fenmedex.org.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.viewgroup.TitleLayout;
import com.fenmedex.org.base.commom.CommomUtil;

/**
 * 新版 Fragment 的基类:onCreateView 装入 layoutRes,界面第一次可见时调用一次 lazyLoad()。
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    protected Context context;
    protected String userId;
    protected CommomUtil commomUtil;
    protected BaseInterface baseInterface;
    protected TitleLayout titleLayout;
    /** view 已装入 */
    protected boolean isPrepared;
    /** lazyLoad 已调用过 */
    protected boolean mHasLoadedOnce;
    protected int layoutRes;

    public BaseFragment() {
    }

    public BaseFragment(CommomUtil commomUtil, String userId, int layoutRes) {
        this.commomUtil = commomUtil;
        this.userId = userId;
        this.layoutRes = layoutRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (commomUtil == null) {
            commomUtil = CommomUtil.getIns(context);
        }
        if (userId == null) {
            userId = commomUtil.getDefaultValue("userId");
        }
        baseInterface = commomUtil.baseInterface;
        if (view == null) {
            view = inflater.inflate(layoutRes, container, false);
            isPrepared = true;
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible();
    }

    private void onVisible() {
        if (isPrepared && getUserVisibleHint() && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            lazyLoad();
        }
    }

    /** 第一次可见时装载数据 */
    protected abstract void lazyLoad();

    /** 在 view 的 viewStubHead 里装入标题栏 */
    protected void initHead(View view) {
        ViewStub viewStubHead = (ViewStub) view.findViewById(R.id.viewStubHead);
        viewStubHead.setLayoutResource(R.layout.default_title2);
        titleLayout = (TitleLayout) viewStubHead.inflate();
    }

    protected void initHead2(View view) {
        initHead(view);
    }
}
