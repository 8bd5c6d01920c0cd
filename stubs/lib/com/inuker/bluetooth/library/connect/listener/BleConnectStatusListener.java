// Stand-in for the Bluetooth LE library's link listener (package com.inuker.bluetooth.library; not served by any
// registry). status 0x10 = connected, 0x20 = disconnected; called on the main looper.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
