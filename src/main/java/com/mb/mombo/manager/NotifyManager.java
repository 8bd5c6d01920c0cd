/*
 * Builds and posts progress notifications: getNotification prepares a builder for a given
 * percentage, and notify posts it under an id. Calling both again with the same id updates that
 * notification in place instead of adding another.
 */
package com.mb.mombo.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.mb.mombo.R;

/**
 * 下载进度通知
 */
public class NotifyManager {
    private Context mContext;
    /**
     * Looked up once, from the context given to the constructor.
     */
    private NotificationManager notificationManager;

    public NotifyManager(Context context) {
        mContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A notification with the app icon and name showing progress (0-100) and opening intent when
     * tapped (may be null).
     */
    public NotificationCompat.Builder getNotification(int progress, PendingIntent intent) {
        // The maximum is fixed at 100 and the bar is determinate, so progress 40 shows the bar 40%
        // full; nothing here clamps the value.
        return new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setProgress(100, progress, false)
                .setContentIntent(intent);
    }

    public void notify(int id, NotificationCompat.Builder builder) {
        notificationManager.notify(id, builder.build());
    }

    /**
     * Gives callers direct access, for example to cancel a notification by the id it was posted
     * under.
     */
    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
