/*
 * Guards two ReportActivity actions, scanning and photo selection, behind the camera permission.
 * Each check method runs its action at once or requests the permission. The activity's forwarded
 * result then runs whichever action asked.
 */
package com.mb.mombo.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ReportActivityPermissionsDispatcher {

    private static final int REQUEST_SELECTPHOTO = 6;

    /**
     * Both actions want only the camera. The separate codes 6 and 7 let a grant resume the action
     * that made the request rather than both.
     */
    private static final int REQUEST_TOSCAN = 7;

    private static final String[] PERMISSION_SELECTPHOTO = new String[] {"android.permission.CAMERA"};

    private static final String[] PERMISSION_TOSCAN = new String[] {"android.permission.CAMERA"};

    private ReportActivityPermissionsDispatcher() {
    }

    static void toScanWithPermissionCheck(ReportActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCAN)) {
            target.toScan();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TOSCAN, REQUEST_TOSCAN);
        }
    }

    static void selectPhotoWithPermissionCheck(ReportActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    /**
     * Unknown codes reach default and are ignored. A refusal leaves the action that asked unrun.
     */
    static void onRequestPermissionsResult(ReportActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPhoto();
                }
                break;
            case REQUEST_TOSCAN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toScan();
                }
                break;
            default:
                break;
        }
    }
}
