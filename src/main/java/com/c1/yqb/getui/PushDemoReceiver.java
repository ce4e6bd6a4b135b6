/*
 * Registers a broadcast receiver whose onReceive ignores every intent, so broadcasts delivered
 * here cause no effect.
 */
package com.c1.yqb.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送广播接收器，目前不处理任何事件
 */
public class PushDemoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
