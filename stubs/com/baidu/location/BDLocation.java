// Stand-in for Baidu's BDLocation (com.baidu.location), written from the app's calls: one position
// fix as delivered by the stand-in LocationClient (taken from Android's LocationManager, so WGS84
// degrees), or an error (getLocType() == TypeServerError, reason in getLocationDescribe()).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeCacheLocation = 65;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, int locType, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    @Override
    public String toString() {
        return "BDLocation{type=" + locType + ", lat=" + latitude + ", lng=" + longitude
                + (locationDescribe != null ? ", " + locationDescribe : "") + "}";
    }
}
