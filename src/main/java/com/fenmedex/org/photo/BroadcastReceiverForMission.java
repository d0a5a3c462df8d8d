package com.fenmedex.org.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "showMission" 广播 (任务或成就完成, extra msg: 0 任务, 1 日常成就, 2 商场成就) 的接收器;
 * 界面继承它并在 onReceive 里提示
 */
public class BroadcastReceiverForMission extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
