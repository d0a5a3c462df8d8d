package com.fenmedex.org.mine;

import android.content.Intent;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.UserInfo;

/**
 * 积分 / 消费查询:调用方传 type(1 积分,2 消费)和标题 title;显示用户(getUserById)的积分或消费状态。
 */
public class MineSearchActivity extends BaseActivity {

    int type;
    String title;
    TextView plainText;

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
        plainText = initView(R.id.plain_text);
    }

    @Override
    public void getData() {
        commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
            @Override
            public void getSuccess(UserInfo userInfo) {
                plainText.setText(describe(userInfo));
            }

            @Override
            public void getFail(int result) {
                showToast(getString(R.string.fail_default));
            }

            @Override
            public void getNoNet() {
            }
        }, true);
    }

    String describe(UserInfo userInfo) {
        return type == 2 ? "消费状态: " + userInfo.getConsumeState()
                : "当前积分: " + userInfo.getValidCent();
    }
}
