/*
 * Handles push broadcasts by action. onReceive first logs every extra through printBundle, then
 * branches on the action: a registration broadcast stores the id in preferences, an opened
 * notification goes to clickNotification, and every other action is only logged. clickNotification
 * reads the notification's EXTRA JSON and, for a "rent" message with data, opens
 * SettlementActivity with the fee and use time packed in a UseCarBean. All failures in onReceive,
 * including those from the helpers, end in the outer catch, which logs them and drops the
 * broadcast.
 */
package com.mb.mombo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.UseCarBean;
import com.mb.mombo.ui.activity.SettlementActivity;
import com.mb.mombo.util.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收极光推送的广播
 */
public class MyJPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any action check, so a null bundle throws here and the outer
            // catch logs the error and drops the whole broadcast.
            Logger.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // Saves the registration id under "registration_id" through PreferenceManager; a
            // missing id is passed on as null.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                PreferenceManager.getInstance(context).setString("registration_id", regId);
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // This is the only branch that leads to navigation; the others just log.
                clickNotification(context,bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent rather than the bundle; false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] onReceive failed: " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one log line per extra key, reading each with a fixed type: NOTIFICATION_ID as
        // int, CONNECTION_CHANGE as boolean, EXTRA expanded entry by entry from its JSON, and
        // every other key as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(TAG, "This message has no Extra data");
                        // Skips only this key; the loop goes on with the rest of the bundle.
                        continue;
                    }

                    try {
                        // If EXTRA is not valid JSON, the constructor throws before any entry is
                        // appended, so the log shows no EXTRA lines at all.
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            // Each JSON entry becomes its own line, e.g. an EXTRA of
                            // {"type":"rent"} logs as key:cn.jpush.android.EXTRA, value: [type -
                            // rent].
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        Logger.e(TAG, "Get message extra JSON error!");
                    }

                    break;
                default:
                    // A value of another type comes back null from getString and logs as "null".
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }
    /**
     * 点击通知跳转到结算页面
     */
    private void clickNotification(Context cxt, Bundle bundle) {
        if(bundle!=null){
            try {
                // Expects EXTRA as JSON such as {"type":"rent","data":{"fee":300,"useTime":"12"}};
                // exceptions other than JSONException escape to the catch in onReceive.
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                // 先判断标识,是否有type
                if(!json.isNull("type")&&json.getString("type").equals("rent")){
                    // 再判断data是否存在
                    if(!json.isNull("data")){
                        UseCarBean useCarBean = new UseCarBean();
                        // data may be a nested object or a JSON string; getString returns text in
                        // both cases, and that text is parsed again here.
                        JSONObject data = new JSONObject(json.getString("data"));
                        // A missing or non-numeric fee or a missing useTime throws JSONException,
                        // which is only printed, so no settlement screen opens.
                        int fee = data.getInt("fee");
                        String useTime = data.getString("useTime");
                        useCarBean.setFee(fee);
                        useCarBean.setUseTime(useTime);
                        Bundle mBundle = new Bundle();
                        // SettlementActivity receives the fee and time as one serialized
                        // UseCarBean under the key "data".
                        mBundle.putSerializable("data",useCarBean);
                        Intent intent = new Intent(cxt, SettlementActivity.class);
                        // NEW_TASK is needed to start an activity from a receiver's non-activity
                        // context; CLEAR_TOP removes activities above an existing
                        // SettlementActivity in that task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtras(mBundle);
                        cxt.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
