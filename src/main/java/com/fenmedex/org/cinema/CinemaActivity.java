package com.fenmedex.org.cinema;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 影院(首页"影院"入口):只有标题栏的界面。
 */
public class CinemaActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("影院");
    }
}
