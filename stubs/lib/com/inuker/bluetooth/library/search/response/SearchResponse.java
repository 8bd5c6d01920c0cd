// Stand-in for the Bluetooth LE library's search callback (package com.inuker.bluetooth.library; not served by any
// registry). Called on the main looper.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
