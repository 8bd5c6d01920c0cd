// Stand-in for the Bluetooth LE library's service profile (package com.inuker.bluetooth.library; not served by any
// registry). Nothing in the app reads it, so it carries nothing.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
