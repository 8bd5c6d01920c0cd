package com.mb.mombo.util;

import android.content.Context;
import android.os.Environment;

/**
 * 清除缓存; deletes files, so call it off the main thread.
 */
public class FileCacheUtils {

    public static void clearAllCache(Context context) {
        // Deletes the cache directories themselves too; the external one only while storage is
        // mounted.
        FileUtils.deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            FileUtils.deleteDir(context.getExternalCacheDir());
        }
    }
}
