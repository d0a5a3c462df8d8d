package com.fenmedex.org.mine;

import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.UserInfo;

/**
 * 账户查询(会员中心"账户"一行打开):用户(getUserById)的会员卡号、等级、积分和消费状态。
 */
public class MineZHCXActivity extends BaseActivity {

    TextView plainText;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("账户查询");
        plainText = initView(R.id.plain_text);
    }

    @Override
    public void getData() {
        commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
            @Override
            public void getSuccess(UserInfo userInfo) {
                plainText.setText("会员卡号: " + userInfo.getCardCode() + "\n会员等级: "
                        + userInfo.getCardTypeName() + "\n当前积分: " + userInfo.getValidCent()
                        + "\n消费状态: " + userInfo.getConsumeState());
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
}
