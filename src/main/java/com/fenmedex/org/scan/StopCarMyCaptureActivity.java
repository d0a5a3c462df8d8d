package com.fenmedex.org.scan;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

/**
 * 停车小票扫码(扫码设备的替身):不打开相机,扫到的文字由输入框给出,确定后以 RESULT_OK 返回 "result"。
 */
public class StopCarMyCaptureActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_stopcar_capture);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("扫一扫");
        final EditText text = (EditText) findViewById(R.id.capture_text);
        findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("result", text.getText().toString().trim()));
                finish();
            }
        });
    }
}
