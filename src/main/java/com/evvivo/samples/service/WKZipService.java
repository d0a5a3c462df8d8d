package com.evvivo.samples.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主界面在权限授予后启动的服务。CirCleApplication 用它的 VersionCode 和 ERROR 记录状态。
 */
public class WKZipService extends Service {

    public enum VersionCode {
        DEFAULT
    }

    public enum ERROR {
        NETWORK
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
