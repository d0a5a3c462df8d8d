package com.evvivo.samples;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

/**
 * AR 相机界面的基类:子类的 getContentViewId() 布局铺在 AR 视图 architectView 上面。
 */
public abstract class SampleCamActivity extends FragmentActivity {

    protected ArchitectView architectView;

    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        architectView = new ArchitectView(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(architectView, 0);
    }
}
