/*
 * Turns geofence broadcasts into handler messages that use MainActivity's message codes. onReceive
 * acts only when the intent action matches GEOFENCE_BROADCAST_ACTION, reads the customId and event
 * extras, and posts enter or leave messages carrying customId to the handler passed into the
 * constructor; other events post nothing.
 */
package com.mb.mombo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.util.WeakHandler;

/**
 * 地理围栏的广播接收器
 */
public class GeoFenceReceiver extends BroadcastReceiver {
    /**
     * The sender must use this exact action string, or onReceive ignores the broadcast.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.mb.mombo.geofence";
    private WeakHandler mHandler;

    public GeoFenceReceiver(WeakHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle;
        String action = intent.getAction();
        // Calling equals on the action means an intent with no action throws NullPointerException
        // here; a matching intent with no extras throws at the next getString.
        if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
            //解析广播内容
            bundle = intent.getExtras();
            //获取Bundle中的自定义字段
            String customId = bundle.getString("customId");
            bundle.getString("fenceid");
            //获取Bundle中的触发事件
            int event = bundle.getInt("event");
            StringBuffer sb = new StringBuffer();
            // Event 1 sends HANDLER_IN_GEO_FENCE and event 2 sends HANDLER_OUT_GEO_FENCE, both with
            // customId; event 3 and others send nothing.
            switch (event) {
                case 1:
                    // 进入围栏
                    Message enterMsg = Message.obtain();
                    enterMsg.obj = customId;
                    enterMsg.what = MainActivity.HANDLER_IN_GEO_FENCE;
                    mHandler.sendMessage(enterMsg);
                    break;
                case 2:
                    // 离开围栏
                    Message leaveMsg = Message.obtain();
                    leaveMsg.obj = customId;
                    leaveMsg.what = MainActivity.HANDLER_OUT_GEO_FENCE;
                    mHandler.sendMessage(leaveMsg);
                    break;
                case 3:
                    sb.append("stayed");
                    break;
                default:
                    break;
            }

        }
    }

}
