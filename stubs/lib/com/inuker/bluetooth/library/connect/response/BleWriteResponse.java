// Stand-in for the Bluetooth LE library's response type (package com.inuker.bluetooth.library; not served by any
// registry): answer to a write or a descriptor write; code 0 = done. Called on the main looper.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
