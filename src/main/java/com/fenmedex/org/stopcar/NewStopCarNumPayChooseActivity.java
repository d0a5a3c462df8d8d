package com.fenmedex.org.stopcar;

import android.content.Intent;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 停车缴费(首页"停车缴费"入口)。
 */
public class NewStopCarNumPayChooseActivity extends BaseActivity {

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
        titleLayout.setDefault("停车缴费");
    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
    }
}
