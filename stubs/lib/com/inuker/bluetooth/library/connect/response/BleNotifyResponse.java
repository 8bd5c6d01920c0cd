// Stand-in for the Bluetooth LE library's notify response (package com.inuker.bluetooth.library; not served by any
// registry): onResponse answers the notify request (0 = on), onNotify brings each value the device sends.
// Called on the main looper.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
