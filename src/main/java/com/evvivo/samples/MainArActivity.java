package com.evvivo.samples;

import android.content.Intent;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * AR 入口界面。
 */
public class MainArActivity extends BaseActivity {

    @Override
    public void initDefaultData(Intent intent) {
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("AR");
    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
    }
}
