// Stand-in for Baidu's LocationClientOption (com.baidu.location), written for the app's LocationService
// wrapper (which uses the default option): the settings the stand-in LocationClient reads — which
// Android location providers to ask and how often.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network providers. */
        Hight_Accuracy,
        /** Network provider only. */
        Battery_Saving,
        /** GPS provider only. */
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan = 0;

    public LocationClientOption() {
    }

    LocationClientOption(LocationClientOption other) {
        locationMode = other.locationMode;
        scanSpan = other.scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode == null ? LocationMode.Hight_Accuracy : mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    /** Milliseconds between fixes; below 1000 (the default, 0) means a single fix after start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
