// Stand-in for the Baidu location SDK: one location fix with its nearest city.
package com.baidu.location;

public class BDLocation {

    /** Fix type of a satellite fix, as the SDK reports it. */
    public static final int TypeGpsLocation = 61;
    /** Fix type of a network fix (the stand-in gives satellite fixes). */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String[] city;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = CityTable.nearest(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return city[0];
    }

    public String getCity() {
        return city[1];
    }

    public String getAddrStr() {
        return city[0] + city[1] + city[2];
    }

    /**
     * Always 0 here; the SDK reports a satellite fix's speed.
     */
    public float getSpeed() {
        return 0f;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public int getErrorCode() {
        return TypeGpsLocation;
    }
}
