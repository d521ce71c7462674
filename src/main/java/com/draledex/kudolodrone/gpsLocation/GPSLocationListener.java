package com.draledex.kudolodrone.gpsLocation;

import android.location.Location;
import android.os.Bundle;

/**
 * Callbacks of GPSLocationManager, delivered on the main thread.
 */
public interface GPSLocationListener {

    /**
     * A new fix. Its extras are never null and carry "satellites" (satellites used in the last
     * fix, 0 when unknown).
     */
    void UpdateLocation(Location location);

    /**
     * Provider status change as reported by LocationListener.onStatusChanged.
     */
    void UpdateStatus(String provider, int status, Bundle extras);

    /**
     * GPS provider state: GPSLocationManager.GPS_ENABLE (0), GPS_DISABLE (1),
     * GPS_OUT_OF_SERVICE (2) or GPS_TEMPORARILY_UNAVAILABLE (3).
     */
    void UpdateGPSProviderStatus(int gpsStatus);
}
