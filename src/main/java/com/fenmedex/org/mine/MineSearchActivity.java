package com.fenmedex.org.mine;

import android.content.Intent;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 积分 / 消费查询:调用方传 type(1 积分,2 消费)和标题 title。
 */
public class MineSearchActivity extends BaseActivity {

    int type;
    String title;

    @Override
    public void initDefaultData(Intent intent) {
        type = intent.getIntExtra("type", 1);
        title = intent.getStringExtra("title");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault(title);
    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
    }
}
