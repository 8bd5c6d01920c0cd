// Stand-in for the geofence SDK's fence (package com.amap.api.fence; not served by any registry). Fences made here
// are always round.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int TYPE_ROUND = 0;
    public static final int TYPE_POLYGON = 1;
    public static final int TYPE_AMAPPOI = 2;
    public static final int TYPE_DISTRICT = 3;

    private final String fenceId;
    private final String customId;
    private final DPoint center;
    private final float radius;

    GeoFence(String fenceId, String customId, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    /**
     * Always round here; the SDK also returns polygon, POI and district types.
     */
    public int getType() {
        return TYPE_ROUND;
    }

    public DPoint getCenter() {
        return center;
    }

    /** Metres. */
    public float getRadius() {
        return radius;
    }

    /** Outline points of a polygon fence: none for a round one. */
    public List<List<DPoint>> getPointList() {
        return new ArrayList<>();
    }
}
