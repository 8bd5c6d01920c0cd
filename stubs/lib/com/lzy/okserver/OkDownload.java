// Stand-in for the download manager of package com.lzy.okserver (not served by any registry).
// A small working replacement: tasks run on getThreadPool() and fetch through OkHttp 3 into the folder set.
package com.lzy.okserver;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final List<XExecutor.OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until setFolder, unlike OkDownload, which starts with a download folder on external
     * storage.
     */
    private String folder;
    private int running;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        return new DownloadTask(tag, request);
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    /** Runs a task; when the last running one ends, the all-task-end listeners are told on the main looper. */
    public void execute(final Runnable task) {
        synchronized (this) {
            running++;
        }
        threadPool.execute(() -> {
            try {
                task.run();
            } finally {
                synchronized (this) {
                    if (--running == 0) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            for (XExecutor.OnAllTaskEndListener listener : allTaskEndListeners) listener.onAllTaskEnd();
                        });
                    }
                }
            }
        });
    }
}
