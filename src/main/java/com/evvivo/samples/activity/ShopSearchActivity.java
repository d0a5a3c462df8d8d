package com.evvivo.samples.activity;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 搜索店铺(AR 搜索页的搜索框打开):只有标题栏的界面。
 */
public class ShopSearchActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("搜索店铺");
    }
}
