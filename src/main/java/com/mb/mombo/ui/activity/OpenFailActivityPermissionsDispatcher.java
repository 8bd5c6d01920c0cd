/*
 * Runs OpenFailActivity's toScan only while camera access is held, asking the system when it is
 * not. The activity must forward its permission result here.
 */
package com.mb.mombo.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class OpenFailActivityPermissionsDispatcher {

    private static final int REQUEST_TOSCAN = 5;

    private static final String[] PERMISSION_TOSCAN = new String[] {"android.permission.CAMERA"};

    private OpenFailActivityPermissionsDispatcher() {
    }

    static void toScanWithPermissionCheck(OpenFailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCAN)) {
            target.toScan();
        } else {
            // Request code 5 marks this request, so the result can be matched to toScan.
            ActivityCompat.requestPermissions(target, PERMISSION_TOSCAN, REQUEST_TOSCAN);
        }
    }

    static void onRequestPermissionsResult(OpenFailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TOSCAN:
                // If the camera is refused, toScan is skipped and nothing else happens.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toScan();
                }
                break;
            default:
                break;
        }
    }
}
