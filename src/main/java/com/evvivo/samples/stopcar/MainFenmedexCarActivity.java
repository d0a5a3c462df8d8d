package com.evvivo.samples.stopcar;

import android.content.Intent;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 寻车结果:InputCarNoActivity 传来车牌 plateNo。
 */
public class MainFenmedexCarActivity extends BaseActivity {

    String plateNo;

    @Override
    public void initDefaultData(Intent intent) {
        plateNo = intent.getStringExtra("plateNo");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("寻车");
        ((TextView) findViewById(R.id.plain_text)).setText(plateNo);
    }
}
