/*
 * Runs BikeBugActivity's camera actions only once the CAMERA permission is held. Each
 * *WithPermissionCheck method calls the action directly when the permission is granted. Otherwise
 * it asks the system, tagging the request with its own code. The activity must pass its permission
 * result to onRequestPermissionsResult, which uses the code to resume the matching action.
 */
package com.mb.mombo.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BikeBugActivityPermissionsDispatcher {
  /**
   * Codes 0 and 1 tell the two pending actions apart when the result comes back; both ask for the
   * same permission.
   */
  private static final int REQUEST_SELECTPHOTO = 0;

  private static final int REQUEST_TOSCAN = 1;

  private static final String[] PERMISSION_SELECTPHOTO = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_TOSCAN = new String[]{"android.permission.CAMERA"};

  private BikeBugActivityPermissionsDispatcher() {
  }

  static void toScanWithPermissionCheck(BikeBugActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCAN)) {
      target.toScan();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOSCAN, REQUEST_TOSCAN);
    }
  }

  static void selectPhotoWithPermissionCheck(BikeBugActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
      target.selectPhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
    }
  }

  /**
   * If the user denies, nothing runs and nothing is reported back. Codes other than 0 and 1 are
   * ignored.
   */
  static void onRequestPermissionsResult(BikeBugActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPHOTO:
        // Passes only if every entry in grantResults is a grant; an empty array counts as a
        // failure.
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
