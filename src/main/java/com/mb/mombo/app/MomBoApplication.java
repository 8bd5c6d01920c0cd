/*
 * Process entry point: it prepares the toast helper, creates the shared Bluetooth client and
 * registers the foreground tracker, all before any activity runs.
 */
package com.mb.mombo.app;

import android.app.Application;

import com.inuker.bluetooth.library.BluetoothClient;
import com.mb.mombo.util.ToastUtils;

public class MomBoApplication extends Application {
    /**
     * The one Bluetooth client of the app, created in onCreate.
     */
    private static BluetoothClient mClient;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        mClient = new BluetoothClient(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BluetoothClient getClient() {
        return mClient;
    }
}
