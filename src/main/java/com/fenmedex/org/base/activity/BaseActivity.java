package com.fenmedex.org.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcActivityStack;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;
import com.fenmedex.org.base.circle.util.tedpermission.PermissionListener;
import com.fenmedex.org.base.circle.view.viewgroup.TitleLayout;
import com.fenmedex.org.base.commom.CommomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新版界面的基类。onCreate 依次调用 initDefaultData(getIntent()) -> setRootView() ->
 * hasBundle(保存的状态) -> initView() -> registerRefreshReceivers() / registerReceivers() ->
 * getData() -> doAction()。
 */
public abstract class BaseActivity extends FragmentActivity {

    private static final int REQUEST_PERMISSION = 0x7f01;

    protected CommomUtil commomUtil;
    protected Context baseContext;
    protected BaseInterface baseInterface;
    /** 登录用户的 id,未登录时为空 */
    protected String userId;
    protected TitleLayout titleLayout;
    protected CcImageLoaderUtil imageViewUtil;
    protected int screenWidth, screenHeight, statusBarHeight;

    /** addReceivers 注册的广播,一个 action 一个,界面销毁时注销 */
    private final Map<String, BroadcastReceiver> receivers = new HashMap<String, BroadcastReceiver>();
    private PermissionListener permissionListener;
    private String permissionMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CcActivityStack.create().addActivity(this);
        baseContext = this;
        commomUtil = CommomUtil.getIns(this);
        baseInterface = commomUtil.baseInterface;
        imageViewUtil = CcImageLoaderUtil.getIns();
        userId = commomUtil.getDefaultValue("userId");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;

        initDefaultData(getIntent());
        setRootView();
        if (savedInstanceState != null) {
            hasBundle(savedInstanceState);
        }
        initView();
        registerRefreshReceivers();
        registerReceivers();
        getData();
        doAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CommomUtil 是单例,对话框和跳转用它最后绑定的界面
        commomUtil.setContext(this);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers.values()) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        CcActivityStack.create().removeActivity(this);
        super.onDestroy();
    }

    public void initDefaultData(Intent intent) {
    }

    public abstract void setRootView();

    public abstract void initView();

    public void getData() {
    }

    public void registerReceivers() {
    }

    public void doAction() {
    }

    /** 有保存的状态时在 initView 之前调用 */
    protected boolean hasBundle(Bundle savedInstanceState) {
        return false;
    }

    /** 用户信息改变("refreshUserInfo")时刷新 */
    public void registerRefreshReceivers() {
        addReceivers("refreshUserInfo", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                userId = commomUtil.getDefaultValue("userId");
                getRefresh();
            }
        });
    }

    protected void getRefresh() {
    }

    /** 注册广播;同一个 action 再注册时替换原来的 */
    public void addReceivers(String action, BroadcastReceiver receiver) {
        BroadcastReceiver old = receivers.put(action, receiver);
        if (old != null) {
            unregisterReceiver(old);
        }
        registerReceiver(receiver, new IntentFilter(action));
    }

    public void initTitleView() {
        initTitleView(0, null);
    }

    /**
     * 在 resId(0 为 R.id.viewStubHead)的 ViewStub 里装入标题栏;sourceView 为空时在本界面查找
     */
    public void initTitleView(int resId, View sourceView) {
        if (resId == 0) {
            resId = R.id.viewStubHead;
        }
        ViewStub viewStubHead = (ViewStub) (sourceView == null ? findViewById(resId)
                : sourceView.findViewById(resId));
        viewStubHead.setLayoutResource(R.layout.default_title2);
        titleLayout = (TitleLayout) viewStubHead.inflate();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T initView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T initView(int id, View.OnClickListener listener) {
        T view = initView(id);
        view.setOnClickListener(listener);
        return view;
    }

    public void setVisibleViews(int visType, View... views) {
        commomUtil.setVisibleViews(visType, views);
    }

    public void showToast(String content) {
        commomUtil.showToast(content);
    }

    /**
     * 权限都已授予时直接 onPermissionGranted;否则申请,结果里有被拒绝的就提示 msg 并
     * onPermissionDenied
     */
    public void checkPermission(PermissionListener listener, String msg, String... permissions) {
        permissionListener = listener;
        permissionMsg = msg;
        ArrayList<String> needs = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needs.add(permission);
            }
        }
        if (needs.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, needs.toArray(new String[needs.size()]),
                    REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || permissionListener == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && grantResults.length > 0) {
            permissionListener.onPermissionGranted();
        } else {
            showToast(permissionMsg);
            permissionListener.onPermissionDenied(denied);
        }
    }
}
