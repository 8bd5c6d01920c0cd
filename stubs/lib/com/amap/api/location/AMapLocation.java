// Stand-in for the location SDK's fix (package com.amap.api.location; not served by any registry; the fix comes from
// the device's android.location.LocationManager). errorCode 0 is a fix; the address parts come from
// android.location.Geocoder, "" when it has none.
// Beyond the tree's calls, the map jar (3dmap 7.7.0) reads getAccuracy, getAltitude, getBearing, getSpeed, getTime,
// getProvider, getExtras (inherited from android.location.Location), getProvince, getCityCode, getDistrict, getAdCode,
// getAddress, getCountry, getRoad, getLocationType and getLocationDetail.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final Address address;

    AMapLocation(Location fix, Address address) {
        super(fix);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.address = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.address = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    /** 1: a fix from the device, 0: none. */
    public int getLocationType() {
        // Any device fix gives 1 here; the SDK also reports network types.
        return errorCode == 0 ? 1 : 0;
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubLocality());
    }

    public String getCountry() {
        return address == null ? "" : text(address.getCountryName());
    }

    public String getRoad() {
        return address == null ? "" : text(address.getThoroughfare());
    }

    public String getAddress() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? "" : text(address.getAddressLine(0));
    }

    /**
     * Always "" here; the SDK gives the fix's city code.
     */
    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
