/*
 * Sets up app-wide services on start. It installs a handler for uncaught exceptions, sets auto
 * layout to the device size, gives CommomUtil the shared image loader, starts an analytics agent,
 * registers for cloud push and opens the database manager. onCreate stores the running instance in
 * app, so getIns returns it from then on. Called before that, getIns creates a plain instance that
 * has not gone through onCreate.
 */
package com.fenmedex.org.base.activity;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.util.cockroach.Cockroach;
import com.fenmedex.org.dao.GreenDaoManager;
import com.tendcloud.tenddata.TCAgent;
import com.evvivo.samples.service.WKZipService;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class CirCleApplication extends Application {
    static CirCleApplication app;
    public static CirCleApplication getIns(){
        if(app==null){
            app=new CirCleApplication();
        }
        return app;
    }
    CommomUtil commomUtil;
    public WKZipService.VersionCode versionCode = WKZipService.VersionCode.DEFAULT;
    public WKZipService.ERROR error= WKZipService.ERROR.NETWORK;

    @Override
    public void onCreate() {
        super.onCreate();
        app=this;
        installException();
        AutoLayoutConifg.getInstance().useDeviceSize().init(this);
        commomUtil = CommomUtil.getIns();
        commomUtil.imageLoaderUtil = CcImageLoaderUtil.getIns();

        TCAgent.init(this);
        TCAgent.LOG_ON = true;
        TCAgent.setReportUncaughtExceptions(true);
        initCloudChannel(getApplicationContext());
        GreenDaoManager.getInstance();
    }
    void installException(){
        // Each caught exception is logged with its thread name under TAG, and the log call is
        // posted to the main thread.
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Uncaught exception on thread " + thread.getName(), throwable);
                    }
                });
            }
        });
    }

    /**
     * Null until initCloudChannel runs during onCreate.
     */
    public CloudPushService pushService;
    // TAG
    private static final String TAG = "ALIPUSH";
    /**
     * 初始化云推送通道
     *
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        // On success the push device id is stored under "userDev"; on failure the key is set to an
        // empty string.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                String deviceId = pushService.getDeviceId();
                commomUtil.setDefaultValue("userDev", deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                commomUtil.setDefaultValue("userDev", "");
            }
        });
        //小米通道的注册
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        //华为通道的注册
        HuaWeiRegister.register(applicationContext);

    }


}
