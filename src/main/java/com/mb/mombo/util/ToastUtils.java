package com.mb.mombo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context; a new toast replaces the one still showing.
 */
public class ToastUtils {
    private static Context mContext;
    private static Toast mToast;

    /**
     * Called once from MomBoApplication.onCreate.
     */
    public static void init(Context context) {
        // init must run before toastShort, or the toast gets a null context. The application
        // context keeps no activity in this static field.
        mContext = context.getApplicationContext();
    }

    public static void toastShort(String msg) {
        cancel();
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
