/*
 * Forwards each broadcast's int "status" extra to the handler given in the constructor, as a
 * message tagged MainActivity.HANDLER_BLE_CONNECT_STATUS.
 */
package com.mb.mombo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.util.WeakHandler;

/**
 * 蓝牙连接状态的广播接收器
 */

public class BleBroadcastReceiver extends BroadcastReceiver {
    private WeakHandler mHandler;

    public BleBroadcastReceiver(WeakHandler handler) {
        mHandler = handler;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "status" extra reads as 0, which looks the same as a real status of 0.
        int status = intent.getIntExtra("status",0);
        Message msg = new Message();
        msg.what = MainActivity.HANDLER_BLE_CONNECT_STATUS;
        // Boxed to Integer, so whatever handles the message receives an Integer.
        msg.obj = status;
        mHandler.sendMessage(msg);
    }
}
