// Stand-in for the Bluetooth LE library's response type (package com.inuker.bluetooth.library; not served by any
// registry): answer to a read; code 0 = done. Called on the main looper.
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
