package com.mb.mombo.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mb.mombo.R;

/**
 * 下载进度通知
 */
public class NotifyManager {
    private static final String CHANNEL_ID = "download";
    private Context mContext;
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
        return new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setProgress(100, progress, false)
                .setContentIntent(intent);
    }

    public void notify(int id, NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        // Since Android 8 a notification is only shown on a channel; this builder version has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            notification = Notification.Builder.recoverBuilder(mContext, notification).setChannelId(CHANNEL_ID).build();
        }
        notificationManager.notify(id, notification);
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
