package com.fenmedex.org.mine;

import android.content.Intent;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 账户查询(会员中心"账户"一行打开)。
 */
public class MineZHCXActivity extends BaseActivity {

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
        titleLayout.setDefault("账户查询");
    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
    }
}
