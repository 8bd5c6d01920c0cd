// Stand-in for the location SDK's client (package com.amap.api.location; not served by any registry). A device
// stand-in over android.location.LocationManager: startLocation asks every enabled provider but the passive one for
// fixes at the option's interval, on the main looper; each fix goes to the listener as an AMapLocation with
// errorCode 0 and, when the option needs the address, the city from android.location.Geocoder (field geocoder).
// No provider gives errorCode 13, no permission errorCode 12.
// The map jar (3dmap 7.7.0) calls only members the tree calls too.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            tell(new AMapLocation(location, address(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** (Re)starts the fixes with the current option. */
    public void startLocation() {
        stopLocation();
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            fail(13, "no location provider enabled");
            return;
        }
        try {
            for (String provider : providers) {
                // Every enabled provider sends its own fixes, so the listener may get several per
                // interval; the AMap SDK gives one located result per interval.
                locationManager.requestLocationUpdates(provider, option.interval, 0, fixes, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            fail(12, "no location permission");
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixes);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Address address(Location location) {
        if (!option.needAddress) return null;
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private void fail(int code, String info) {
        final AMapLocation error = new AMapLocation(code, info);
        new Handler(Looper.getMainLooper()).post(() -> tell(error));
    }

    private void tell(AMapLocation location) {
        if (listener != null) listener.onLocationChanged(location);
    }
}
