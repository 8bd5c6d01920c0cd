/*
 * Downloads an APK whose URL arrives in the start intent, shows its progress in a notification,
 * and on completion opens the system installer and stops itself. OkDownload stores files under the
 * app's external "apk" folder and uses a thread pool with a core size of three.
 * LogDownloadListener relays task progress into the shared builder mBuilder: onStart creates it,
 * and the later callbacks update and post it under notification id 2.
 */
package com.mb.mombo.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.task.XExecutor;
import com.mb.mombo.manager.NotifyManager;

import java.io.File;
import java.util.List;

public class DownloadService extends Service implements XExecutor.OnAllTaskEndListener{

    private OkDownload okDownload;
    private NotifyManager notifyManager;
    /**
     * A single builder is shared by every task, so concurrent downloads all draw into the same
     * notification.
     */
    private NotificationCompat.Builder mBuilder;
    private String apkUrl;

    public DownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        okDownload = OkDownload.getInstance();
        okDownload.setFolder(getExternalFilesDir(null).getAbsolutePath() + File.separator + "apk" + File.separator);
        okDownload.getThreadPool().setCorePoolSize(3);
        okDownload.addOnAllTaskEndListener(this);

        notifyManager = new NotifyManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky service restarted by the system gets a null intent.
        apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        if (!TextUtils.isEmpty(apkUrl)){
            GetRequest<File> request = OkGo.<File>get(apkUrl);
            // The URL doubles as the task tag, and save() is called before start so the task
            // record is stored before it runs.
            OkDownload.request(apkUrl,request)
                    .save()
                    .register(new LogDownloadListener())
                    .start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here because OkDownload is a process-wide instance that outlives this
        // service.
        okDownload.removeOnAllTaskEndListener(this);
    }

    @Override
    public void onAllTaskEnd() {

    }

    public class LogDownloadListener extends DownloadListener {

        public LogDownloadListener() {
            super("LogDownloadListener");
        }

        @Override
        public void onStart(Progress progress) {

            // onStart only prepares the builder; the bar first appears when onProgress posts it.
            mBuilder = notifyManager.getNotification(0,null);
            mBuilder.setContentTitle("正在下载");
            // Multiplying by 1.0 forces floating-point division; for example, 2,500,000 of
            // 10,000,000 bytes gives 0.25 × 100 = 25, whereas integer division would give 0.
            mBuilder.setProgress(100,(int)(progress.currentSize*1.0/progress.totalSize*100),false);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        @Override
        public void onProgress(Progress progress) {
            mBuilder.setProgress(100,(int)(progress.currentSize*1.0/progress.totalSize*100),false);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            notifyManager.notify(2,mBuilder);
        }

        @Override
        public void onError(Progress progress) {
            mBuilder.setContentTitle("下载出错");
            mBuilder.setProgress(100,(int)(progress.currentSize*1.0/progress.totalSize*100),false);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            notifyManager.notify(2,mBuilder);
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The notification is cancelled after the installer is launched, and stopSelf leads to
            // onDestroy, which removes the end listener.
            installApk(file);
            notifyManager.getNotificationManager().cancel(2);
            stopSelf();
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

    public void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // The installer is started only when some activity resolves the intent; otherwise the file
        // stays in the apk folder and nothing opens.
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
        if (apps.size() > 0) {
            startActivity(intent);
        }
    }
}
