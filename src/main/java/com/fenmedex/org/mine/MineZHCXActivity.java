package com.fenmedex.org.mine;

import android.content.Intent;

import com.fenmedex.org.base.model.UserInfo;

/**
 * 账户查询(会员中心"账户"一行打开):用户(getUserById)的会员卡号、等级、积分和消费状态。
 */
public class MineZHCXActivity extends MineSearchActivity {

    @Override
    public void initDefaultData(Intent intent) {
        title = "账户查询";
    }

    @Override
    String describe(UserInfo userInfo) {
        return "会员卡号: " + userInfo.getCardCode() + "\n会员等级: "
                + userInfo.getCardTypeName() + "\n当前积分: " + userInfo.getValidCent()
                + "\n消费状态: " + userInfo.getConsumeState();
    }
}
