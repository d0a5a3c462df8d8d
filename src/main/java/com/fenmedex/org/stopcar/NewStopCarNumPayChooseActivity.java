package com.fenmedex.org.stopcar;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.scan.StopCarMyCaptureActivity;
import com.fenmedex.org.stopcar.frament.StopCarPayOnlineFragment;
import com.fenmedex.org.stopcar.frament.StopCarReserveFragment;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * 停车缴费(首页"停车缴费"入口):标题栏两页,停车缴费(StopCarPayOnlineFragment)与车位预约
 * (StopCarReserveFragment);把添加车牌的广播和扫码结果交给它们。
 */
public class NewStopCarNumPayChooseActivity extends BaseActivity {

    StopCarPayOnlineFragment payFragment;
    StopCarReserveFragment reserveFragment;
    Fragment shown;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_stopcar_choose);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault();
        titleLayout.initCenterTabLayout();
        titleLayout.title_center_tab.setTabData(new String[]{"停车缴费", "车位预约"});
        titleLayout.title_center_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showFragment(position == 0 ? payFragment : reserveFragment);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        titleLayout.initRightImageView1(R.mipmap.main_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(baseContext, StopCarMyCaptureActivity.class), 100);
            }
        });
        payFragment = new StopCarPayOnlineFragment();
        reserveFragment = new StopCarReserveFragment(userId, commomUtil);
        showFragment(payFragment);
    }

    /** 显示一页(第一次显示时才加入,预约页到那时才请求) */
    void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            transaction.hide(shown);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.stopcar_container, fragment);
        }
        transaction.commitNow();
        shown = fragment;
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("StopCarNumPayChooseActivityfragment1Refreshs", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                payFragment.setRegisterReceivers(intent.getStringExtra("result"));
            }
        });
        addReceivers("StopCarNumPayChooseActivityfragment2Refreshs", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                reserveFragment.refreshData();
            }
        });
    }

    /** 扫码结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            payFragment.setonActivityResult(data.getStringExtra("result"));
        }
    }
}
