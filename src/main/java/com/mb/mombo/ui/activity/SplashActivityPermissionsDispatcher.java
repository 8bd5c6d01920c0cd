/*
 * Calls SplashActivity's gotoMain only when location, storage and phone-state access are all held.
 * Otherwise it requests them under code 8 and waits for the activity to forward the result to
 * onRequestPermissionsResult.
 */
package com.mb.mombo.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

    private static final int REQUEST_GOTOMAIN = 8;

    /**
     * All five are needed, because the check and the result test each cover every entry. Refusing
     * any one of them keeps gotoMain from running.
     */
    private static final String[] PERMISSION_GOTOMAIN = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private SplashActivityPermissionsDispatcher() {
    }

    static void gotoMainWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOMAIN)) {
            target.gotoMain();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GOTOMAIN, REQUEST_GOTOMAIN);
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GOTOMAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.gotoMain();
                }
                break;
            default:
                break;
        }
    }
}
