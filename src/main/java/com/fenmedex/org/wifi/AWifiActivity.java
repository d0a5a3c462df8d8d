package com.fenmedex.org.wifi;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * WiFi(首页"WiFi"入口):只有标题栏的界面。
 */
public class AWifiActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("WiFi");
    }
}
