/*
 * Keeps a rental session with one Bluetooth lock alive in the background. It subscribes to the
 * lock's notifications and turns recognised packets into rent or close-lock calls on
 * RentCarThread, which reports back as messages on the shared handler. While a ride runs, it
 * appends the stored coordinates to path every ten seconds, and it reconnects whenever the link
 * drops. The orderOver flag is the switch between the two modes: once a close-lock packet, a
 * close-success message or onDestroy sets it, a disconnect event stops the service instead of
 * reconnecting.
 */
package com.mb.mombo.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.mb.mombo.app.ActivityLifecycleListener;
import com.mb.mombo.app.MomBoApplication;
import com.mb.mombo.manager.BlueToothManager;
import com.mb.mombo.manager.LocalBroadcastManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.UseCarBean;
import com.mb.mombo.thread.RentCarThread;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.SettlementActivity;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

import java.util.UUID;

public class BlueToothService extends Service {

    public static final String BLE_CONNECT_BROADCAST = "com.mb.mombo.ble.connect.action";
    /**
     * Ten seconds; this is both the path sampling interval and the delay of the post made after a
     * rent success.
     */
    private static final int DELAY_MILLS = 10 * 1000;
    /**
     * Values of Message.what read by the handler below; the handler is passed to RentCarThread in
     * onStartCommand.
     */
    public static final int HANDLER_RENT_CAR_SUCCESS = 1;
    public static final int HANDLER_RENT_CAR_FAILED = 2;
    public static final int HANDLER_RENT_CAR_ERROR = 3;
    public static final int HANDLER_CLOSE_CAR_SUCCESS = 4;
    public static final int HANDLER_CLOSE_CAR_FAILED = 5;
    public static final int HANDLER_CLOSE_CAR_ERROR = 6;

    private Context mContext;
    /**
     * Route trail that starts empty and is reset to empty by disconnect; each tick appends
     * ":lat,lng", so after two ticks it reads ":lat1,lng1:lat2,lng2".
     */
    private String path = "";
    private RentCarThread rentCarThread;
    private String mac;
    private String lockNo;
    /**
     * Nothing in this class sets it back to false, so once the order is over only a fresh service
     * instance will reconnect.
     */
    private boolean orderOver;
    private String rentId;

    /**
     * Receives the outcome of each RentCarThread request; message.obj carries the payload for the
     * close-success and close-error codes.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        @SuppressLint("NewApi")
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_RENT_CAR_SUCCESS:
                    // The screen is opened only while the app is in the foreground, but path
                    // recording starts either way.
                    if (ActivityLifecycleListener.isApplicationInForeground()) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, DELAY_MILLS);
                    // Sampling starts only after the rent is confirmed, so the trail covers the
                    // ride from that point on.
                    startPathUpdates();
                    break;
                case HANDLER_RENT_CAR_FAILED:
                    ToastUtils.toastShort("租车失败");
                    break;
                case HANDLER_RENT_CAR_ERROR:
                    ToastUtils.toastShort("车子有故障");
                    break;
                case HANDLER_CLOSE_CAR_SUCCESS:
                    UseCarBean useCarBean = (UseCarBean) message.obj;
                    // Set before disconnect so that the resulting disconnect event stops the
                    // service rather than triggering a reconnect.
                    orderOver = true;
                    disconnect();
                    if (ActivityLifecycleListener.isApplicationInForeground()) {
                        Intent intent = new Intent(mContext, SettlementActivity.class);
                        Bundle bundle = new Bundle();
                        // The UseCarBean from message.obj reaches SettlementActivity as the
                        // serializable extra "data".
                        bundle.putSerializable("data", useCarBean);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                case HANDLER_CLOSE_CAR_ERROR:
                    // For this code the error text itself arrives in message.obj as a String.
                    ToastUtils.toastShort((String) message.obj);
                    break;
            }

            return false;
        }
    });

    // Appends the current location to the travelled path every DELAY_MILLS
    Runnable pathUpdater = new Runnable() {
        @Override
        public void run() {
            final StringBuffer sb = new StringBuffer();
            // Both coordinates are re-read from preferences on every tick, so the trail repeats
            // the last stored values if they have not changed.
            sb.append(path).append(":").append(PreferenceManager.getInstance(mContext).getString("latitude")).append(",").append(PreferenceManager.getInstance(mContext).getString("longitude"));
            path = sb.toString();
            // Reschedules itself; the loop ends only through removeCallbacks in startPathUpdates
            // or disconnect.
            handler.postDelayed(this, DELAY_MILLS);
        }
    };

    public BlueToothService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command replaces the thread and the lock identifiers and registers the
        // status listener again for the given mac.
        mContext = this;
        rentCarThread = new RentCarThread(this, handler);
        mac = intent.getStringExtra("mac");
        lockNo = intent.getStringExtra("lockNo");
        rentId = intent.getStringExtra("rentId");
        registerBleConnect();
        // Each packet from the lock at mac is converted to a string, and only 40-character strings
        // are interpreted.
        BlueToothManager.getInstance(this).notify(mac, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID uuid, UUID uuid1, byte[] bytes) {
                final String recData = ByteUtils.byteToString(bytes);
                if (recData.length() == 40) {
                    // Characters 8 and 9 select the branch; for example, a string with "09" there
                    // and "00" at characters 24 and 25 takes the close path.
                    final String lockType = recData.substring(8, 10);
                    switch (lockType) {
                        case "00":
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case "01":
                            //开锁
                            rentCarThread.rentSuccess(lockNo, PreferenceManager.getInstance(mContext).getString("latitude") + "," + PreferenceManager.getInstance(mContext).getString("longitude"), rentId);
                            break;
                        case "09":
                            //关锁
                            String closeLock = recData.substring(24, 26);
                            // Any value at characters 24 and 25 other than "00" leaves the packet
                            // ignored.
                            if (closeLock.equals("00")) {
                                orderOver = true;
                                // path is copied first because disconnect clears it to "", which
                                // would send an empty route to closeLock.
                                String route = path;
                                disconnect();
                                rentCarThread.closeLock(lockNo, PreferenceManager.getInstance(mContext).getString("latitude") + "," + PreferenceManager.getInstance(mContext).getString("longitude"), route, rentId);
                            }
                            break;
                        case "10":
                            // The descriptor write sends the bytes of "0000", and the link is
                            // dropped only when the write reports code 0. The closeLock call below
                            // runs right after the write is issued, not inside its callback.
                            BlueToothManager.getInstance(mContext).writeDescriptor(mac, ByteUtils.stringToBytes("0000"), new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    if (code == 0) {
                                        disconnect();
                                    }
                                }
                            });
                            rentCarThread.closeLock(lockNo, PreferenceManager.getInstance(mContext).getString("latitude") + "," + PreferenceManager.getInstance(mContext).getString("longitude"), path, rentId);
                            break;
                    }
                }

            }

            @Override
            public void onResponse(int i) {

            }
        });
        // If the process is killed, the system restarts the service with the same intent, so mac,
        // lockNo and rentId are read again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before disconnect so that a late status callback cannot start a reconnect.
        orderOver = true;
        unRegisterBleConnect();
        disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void startPathUpdates() {
        // Removing first keeps a single pending sampler even if a rent success arrives twice.
        handler.removeCallbacks(pathUpdater);
        handler.postDelayed(pathUpdater, DELAY_MILLS);
    }


    private void registerBleConnect() {
        MomBoApplication.getClient().registerConnectStatusListener(mac, mBleConnectStatusListener);
    }

    private void unRegisterBleConnect() {
        MomBoApplication.getClient().unregisterConnectStatusListener(mac, mBleConnectStatusListener);
    }

    /**
     * Republishes the link state as a local broadcast on BLE_CONNECT_BROADCAST, with "status" set
     * to 1 for connected and 0 for disconnected.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16: connected, 32: disconnected
            if (status == 16) {
                Intent intent = new Intent();
                intent.setAction(BLE_CONNECT_BROADCAST);
                intent.putExtra("status", 1);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else if (status == 32) {
                Intent intent = new Intent();
                intent.setAction(BLE_CONNECT_BROADCAST);
                intent.putExtra("status", 0);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // Reconnects only while the order runs and Bluetooth is on; with Bluetooth off,
                // nothing happens until the next status event.
                if (!orderOver) {
                    if (MomBoApplication.getClient().isBluetoothOpened()) {
                        MomBoApplication.getClient().connect(mac, connectResponse);
                    }
                }
                if (orderOver) {
                    stopSelf();
                }
            }
        }
    };

    BleConnectResponse connectResponse = new BleConnectResponse() {
        @Override
        public void onResponse(int code, BleGattProfile data) {
            // retry until the connection succeeds, while the order runs and the service lives
            if (code != 0 && !orderOver && MomBoApplication.getClient().isBluetoothOpened()) {
                // Passing this callback again makes each failed attempt schedule the next one.
                MomBoApplication.getClient().connect(mac, this);
            }
        }
    };

    private void disconnect() {
        // Also clears the trail and cancels the sampler, so the next ride starts with an empty
        // path.
        MomBoApplication.getClient().disconnect(mac);
        path = "";
        handler.removeCallbacks(pathUpdater);
    }


}
