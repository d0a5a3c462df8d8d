package com.fenmedex.org.stopcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.stopcar.model.ParkPayModelInfo;

/**
 * 停车费支付弹框:info 为 {应付金额(分), 车牌号, 查询时间, 订单号};"去支付"进入支付方式列表。
 */
public class PayDialog {

    Activity activity;
    CommomUtil commomUtil;
    MessageDialog messageDialog;

    public PayDialog(Activity activity, CommomUtil commomUtil, String[] info) {
        this.activity = activity;
        this.commomUtil = commomUtil;
        show(info);
    }

    public void show(final String[] info) {
        messageDialog = MessageDialog.getIns(activity, messageDialog)
                .setDialogTitle("停车费 ¥" + commomUtil.changeToMoney(info[0]))
                .setDialogMsg(info[1] + "\n" + info[2])
                .setDoubleBtn(new String[]{"去支付", "取消"}, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View dialogView) {
                        ParkPayModelInfo.code = 1;
                        activity.startActivity(new Intent(activity, CarPayMentSecondActivity.class).putExtra("plateNums", info[1]));
                    }

                    @Override
                    public void onClickRight(View dialogView) {
                    }
                });
    }
}
