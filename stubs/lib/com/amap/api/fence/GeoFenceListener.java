// Stand-in for the geofence SDK's creation listener (package com.amap.api.fence; not served by any registry).
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
