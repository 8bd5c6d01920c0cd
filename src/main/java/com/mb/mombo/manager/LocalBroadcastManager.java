/*
 * Puts the support library's local broadcast manager behind a singleton that is created on first
 * use; register, unregister and send simply forward to it.
 */
package com.mb.mombo.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Broadcasts that stay inside the app process; receivers get them later on the main thread.
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager localBroadcastManager;
    private android.support.v4.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        // Takes the application context, so the singleton never holds on to an activity after that
        // activity ends.
        manager = android.support.v4.content.LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances; calls after
     * the first ignore their context argument.
     */
    public synchronized static LocalBroadcastManager getInstance(Context context) {
        if (localBroadcastManager == null)
            localBroadcastManager = new LocalBroadcastManager(context);
        return localBroadcastManager;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * True only if at least one registered receiver matched the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
