// Stand-in for the Bluetooth LE library's found device (package com.inuker.bluetooth.library; not served by any
// registry). Equal when the addresses are.
package com.inuker.bluetooth.library.search;

import android.bluetooth.le.ScanResult;

public class SearchResult {
    private final String name;
    private final String address;

    public SearchResult(ScanResult result) {
        String advertised = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
        name = advertised != null ? advertised : result.getDevice().getName();
        address = result.getDevice().getAddress();
    }

    /** The advertised name, else the device's; may be null. */
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && address.equals(((SearchResult) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
