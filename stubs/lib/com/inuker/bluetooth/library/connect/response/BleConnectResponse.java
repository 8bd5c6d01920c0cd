// Stand-in for the Bluetooth LE library's response type (package com.inuker.bluetooth.library; not served by any
// registry): answer to a connect; code 0 = connected and services found. Called on the main looper.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
