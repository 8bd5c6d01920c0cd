// Stand-in for the geofence SDK's client (package com.amap.api.fence; not served by any registry). A small working
// replacement: it keeps round fences and follows the device's fixes itself (through AMapLocationClient). On each fix,
// once createPendingIntent named an action, it broadcasts Intent(action) inside this app for each fence with extras
// customId, fenceid and event (1 entered, 2 left, 3 still inside), for the events enabled by setActivateAction.
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    private static int lastFenceId;

    private final Context context;
    private final AMapLocationClient locationClient;
    private final List<GeoFence> fences = new ArrayList<>();
    private final Set<String> inside = new HashSet<>();
    private GeoFenceListener listener;
    private String action;
    private int activateAction = GEOFENCE_IN;

    public GeoFenceClient(Context context) {
        this.context = context;
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(new AMapLocationClientOption().setNeedAddress(false));
        locationClient.setLocationListener(this::onFix);
    }

    /** Fence events are broadcast with this action. */
    public PendingIntent createPendingIntent(String action) {
        this.action = action;
        return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** GEOFENCE_IN, GEOFENCE_OUT and GEOFENCE_STAYED, or-ed. */
    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(DPoint center, float radius, final String customId) {
        final GeoFence fence = new GeoFence(String.valueOf(++lastFenceId), customId, center, radius);
        if (fences.isEmpty()) locationClient.startLocation();
        fences.add(fence);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                // Always reports success here; the SDK can answer a failure code instead.
                listener.onGeoFenceCreateFinished(Collections.singletonList(fence), GeoFence.ADDGEOFENCE_SUCCESS, customId);
            }
        });
    }

    /** Removes all fences. */
    public void removeGeoFence() {
        fences.clear();
        inside.clear();
        locationClient.stopLocation();
    }

    private void onFix(AMapLocation fix) {
        if (fix.getErrorCode() != 0) return;
        float[] distance = new float[1];
        for (GeoFence fence : fences) {
            Location.distanceBetween(fix.getLatitude(), fix.getLongitude(),
                    fence.getCenter().getLatitude(), fence.getCenter().getLongitude(), distance);
            boolean in = distance[0] <= fence.getRadius();
            boolean wasIn = in ? !inside.add(fence.getFenceId()) : inside.remove(fence.getFenceId());
            if (in) send(fence, wasIn ? 3 : 1, wasIn ? GEOFENCE_STAYED : GEOFENCE_IN);
            else if (wasIn) send(fence, 2, GEOFENCE_OUT);
        }
    }

    private void send(GeoFence fence, int event, int flag) {
        if (action == null || (activateAction & flag) == 0) return;
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra("customId", fence.getCustomId())
                .putExtra("fenceid", fence.getFenceId())
                .putExtra("event", event));
    }
}
