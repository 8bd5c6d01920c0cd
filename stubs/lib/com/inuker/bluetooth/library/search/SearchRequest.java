// Stand-in for the Bluetooth LE library's search plan (package com.inuker.bluetooth.library; not served by any
// registry): the phase lengths in ms, run one after another. Classic phases are scanned like LE ones, through
// BluetoothLeScanner.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
    private final List<Integer> phases;

    private SearchRequest(List<Integer> phases) {
        this.phases = phases;
    }

    public List<Integer> getPhases() {
        return phases;
    }

    public static class Builder {
        private final List<Integer> phases = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) phases.add(duration);
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration) {
            return searchBluetoothLeDevice(duration, 1);
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            return searchBluetoothLeDevice(duration, 1);
        }

        public SearchRequest build() {
            return new SearchRequest(phases);
        }
    }
}
