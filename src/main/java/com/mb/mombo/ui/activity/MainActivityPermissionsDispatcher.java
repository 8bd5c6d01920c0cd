/*
 * Runs MainActivity's QR-code scan only once camera access is held. The check method either calls
 * toScanQRCode at once or asks the system for the permission. The activity must pass its
 * permission result to onRequestPermissionsResult so that a grant starts the scan.
 */
package com.mb.mombo.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

    private static final int REQUEST_TOSCANQRCODE = 4;

    private static final String[] PERMISSION_TOSCANQRCODE = new String[] {"android.permission.CAMERA"};

    private MainActivityPermissionsDispatcher() {
    }

    static void toScanQRCodeWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANQRCODE)) {
            target.toScanQRCode();
        } else {
            // Request code 4 lets onRequestPermissionsResult recognise the answer to this request.
            ActivityCompat.requestPermissions(target, PERMISSION_TOSCANQRCODE, REQUEST_TOSCANQRCODE);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TOSCANQRCODE:
                // A refusal, or any other request code, leaves the scan unstarted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toScanQRCode();
                }
                break;
            default:
                break;
        }
    }
}
