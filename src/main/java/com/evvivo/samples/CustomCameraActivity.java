package com.evvivo.samples;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 相机界面(设备的替身):只有标题栏,不打开相机。
 */
public class CustomCameraActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("拍照");
    }
}
