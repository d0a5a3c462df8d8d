/*
 * Shows the outcome of a parking space reservation as a success or failure image and message,
 * chosen from an integer code passed in the launching Intent.
 */
package com.fenmedex.org.stopcar.reserve;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

public class ReserveResultActivity extends BaseActivity {
    ImageView reserve_image;
    TextView reserve_text;
    public int reserveCode;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reserve_result);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("预约车位");
        reserve_text = (TextView) findViewById(R.id.reserve_text);
        reserve_image = (ImageView) findViewById(R.id.reserve_image);
    }

    @Override
    public void getData() {
        // Only code 0 counts as success; this needs initDefaultData to have set the code and
        // initView to have found both views.
        if (reserveCode == 0) {
            reserve_image.setBackgroundResource(R.mipmap.reserve_success);
            reserve_text.setText("您已预约成功！\n请按时到达车位");
        } else {
            reserve_image.setBackgroundResource(R.mipmap.reserve_error);
            reserve_text.setText("对不起，您预约失败\n请重新尝试");
        }
    }

    @Override
    public void initDefaultData(Intent intent) {
        // Defaults to 1 when the extra is absent, so a missing code shows the failure screen.
        reserveCode = intent.getIntExtra("ReserveCode", 1);
    }
}
