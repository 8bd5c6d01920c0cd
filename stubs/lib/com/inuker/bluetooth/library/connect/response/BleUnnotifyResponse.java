// Stand-in for the Bluetooth LE library's response type (package com.inuker.bluetooth.library; not served by any
// registry): answer to notifications switched off; code 0 = done. Called on the main looper.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
