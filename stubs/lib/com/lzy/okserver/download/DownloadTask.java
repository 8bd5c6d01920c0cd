// Stand-in for the download task of package com.lzy.okserver (not served by any registry).
// GETs the request into OkDownload's folder, the file named after the URL's last path segment, and reports
// onStart, onProgress (at most every 300 ms), then onFinish or onError, on the main looper.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

@SuppressWarnings("rawtypes")
public class DownloadTask implements Runnable {
    private final Request<File, ? extends Request> request;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Progress progress = new Progress();
    public final String tag;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.tag = tag;
        this.request = request;
    }

    /** Nothing is kept between runs here; returns the task for chaining. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Each call hands the task to the pool again without looking at its state, whereas OkServer's
     * start skips a task that is already waiting or downloading.
     */
    public void start() {
        OkDownload.getInstance().execute(this);
    }

    @Override
    public void run() {
        tell(0, null);
        okhttp3.Request get = request.build();
        List<String> segments = get.url().pathSegments();
        File folder = new File(OkDownload.getInstance().getFolder());
        File file = new File(folder, segments.get(segments.size() - 1));
        // The stub adds no Range header of its own, and FileOutputStream truncates the file, so
        // each run writes the file from its first byte, whereas OkServer resumes a partial file by
        // requesting the remaining range.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(get).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            progress.totalSize = response.body().contentLength();
            folder.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long told = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    if (System.currentTimeMillis() - told >= 300) {
                        told = System.currentTimeMillis();
                        tell(1, null);
                    }
                }
            }
            tell(3, file);
        } catch (IOException e) {
            tell(2, null);
        }
    }

    /** 0 start, 1 progress, 2 error, 3 finish. */
    private void tell(final int what, final File file) {
        main.post(() -> {
            for (DownloadListener listener : listeners) {
                if (what == 0) listener.onStart(progress);
                else if (what == 1) listener.onProgress(progress);
                else if (what == 2) listener.onError(progress);
                else listener.onFinish(file, progress);
            }
        });
    }
}
