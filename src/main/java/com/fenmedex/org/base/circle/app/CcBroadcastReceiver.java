package com.fenmedex.org.base.circle.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * A receiver that hands each broadcast on with a fresh Message, which the receiver may fill and
 * send to a Handler.
 */
public abstract class CcBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceived(context, intent, Message.obtain());
    }

    public abstract void onReceived(Context context, Intent intent, Message msg);
}
