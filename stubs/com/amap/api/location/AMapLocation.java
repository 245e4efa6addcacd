// Stand-in for the AMap location SDK's fix: a Location with the SDK's error code (0 = a good fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;

    public AMapLocation(double latitude, double longitude, int errorCode) {
        super("gps");
        setLatitude(latitude);
        setLongitude(longitude);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
