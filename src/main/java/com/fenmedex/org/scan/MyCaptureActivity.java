package com.fenmedex.org.scan;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 扫码界面(扫码设备的替身):只有标题栏,不打开相机。
 */
public class MyCaptureActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("扫一扫");
    }
}
