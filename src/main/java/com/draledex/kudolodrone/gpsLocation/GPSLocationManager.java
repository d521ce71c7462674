/*
 * Delivers phone GPS fixes to one GPSLocationListener. start() registers an inner LocationListener
 * on the GPS provider with the main looper, plus, on API 24 and up, a GNSS status callback that
 * counts the satellites used in the fix. Each fix passes through deliver(), which attaches that
 * count as the "satellites" extra; provider status changes are mapped to the GPS_* codes. stop()
 * removes both registrations and clears the listener, and start() calls it first, so registrations
 * never pile up.
 */
package com.draledex.kudolodrone.gpsLocation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.draledex.kudolodrone.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Phone GPS (Android LocationManager, GPS provider only) for follow-me and return-home. One
 * instance per process; one listener at a time: start() replaces the previous listener.
 */
public class GPSLocationManager {

    /**
     * These are this class's own codes, not LocationProvider's status constants; onStatusChanged
     * translates between the two.
     */
    public static final int GPS_ENABLE = 0;
    public static final int GPS_DISABLE = 1;
    public static final int GPS_OUT_OF_SERVICE = 2;
    public static final int GPS_TEMPORARILY_UNAVAILABLE = 3;

    /** Extra of every delivered Location: satellites used in the last fix. */
    public static final String EXTRA_SATELLITES = "satellites";

    /**
     * About one fix per second at most (the platform treats the time as a hint), with no minimum
     * movement, so a still phone keeps getting updates.
     */
    private static final long MIN_TIME_MS = 1000;
    private static final float MIN_DISTANCE_M = 0;

    private static GPSLocationManager instance;

    private final Context appContext;
    private final LocationManager locationManager;
    /**
     * Weak, so the singleton does not keep a finished activity alive; it is used only to open the
     * location settings.
     */
    private WeakReference<Activity> activityRef;
    private GPSLocationListener gpsListener;
    private InnerLocationListener innerListener;
    private Object gnssCallback;
    private volatile int satellitesUsed;

    private GPSLocationManager(Activity activity) {
        appContext = activity.getApplicationContext();
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Later calls only swap the weak activity reference, so the settings screen opens over the
     * most recent caller.
     */
    public static synchronized GPSLocationManager getInstances(Activity activity) {
        if (instance == null) {
            instance = new GPSLocationManager(activity);
        } else {
            instance.activityRef = new WeakReference<>(activity);
        }
        return instance;
    }

    public boolean isGPSProviderEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Starts GPS updates for this listener, which at once gets the last known fix if there is one.
     *
     * @param listener            receives fixes and GPS state on the main thread
     * @param openSettingsIfOff   when GPS is switched off, also open the system location settings
     */
    @SuppressLint("MissingPermission")
    public void start(GPSLocationListener listener, boolean openSettingsIfOff) {
        // Removing the previous registration first means a replaced listener gets no further
        // callbacks.
        stop();
        if (locationManager == null || listener == null) {
            return;
        }
        gpsListener = listener;
        // A disabled provider is reported, but updates are still requested, so onProviderEnabled
        // fires if the user turns GPS on afterwards.
        if (!isGPSProviderEnabled()) {
            listener.UpdateGPSProviderStatus(GPS_DISABLE);
            if (openSettingsIfOff) {
                openGPSSettings();
            }
        }
        innerListener = new InnerLocationListener();
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS,
                    MIN_DISTANCE_M, innerListener, Looper.getMainLooper());
            registerSatelliteCount();
            // The cached fix goes out before start() returns and may be old; satellitesUsed was
            // just reset, so its extra is typically 0.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                deliver(last);
            }
        } catch (SecurityException e) {
            LogUtils.e("GPS location permission denied: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtils.e("GPS provider unavailable: " + e.getMessage());
        }
    }

    public void stop() {
        // A second call does nothing further, since innerListener and gnssCallback are already
        // null.
        if (locationManager != null && innerListener != null) {
            try {
                locationManager.removeUpdates(innerListener);
            } catch (SecurityException e) {
                LogUtils.e("GPS stop: " + e.getMessage());
            }
        }
        unregisterSatelliteCount();
        // With gpsListener null, late callbacks from the removed inner listener do nothing.
        innerListener = null;
        gpsListener = null;
    }

    private void openGPSSettings() {
        Activity activity = activityRef == null ? null : activityRef.get();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.e("Cannot open location settings: " + e.getMessage());
        }
    }

    private void deliver(Location location) {
        GPSLocationListener listener = gpsListener;
        if (listener == null) {
            return;
        }
        Bundle extras = location.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // A count the provider already put in the extras is kept. Otherwise the GNSS count is
        // used: 12 visible satellites with 7 used in the fix gives 7. Below API 24 the GNSS count
        // stays 0.
        if (!extras.containsKey(EXTRA_SATELLITES)) {
            extras.putInt(EXTRA_SATELLITES, satellitesUsed);
        }
        location.setExtras(extras);
        listener.UpdateLocation(location);
    }

    @SuppressLint("MissingPermission")
    private void registerSatelliteCount() {
        // Reset, so a count from an earlier session is not attached to this session's first fixes.
        satellitesUsed = 0;
        if (Build.VERSION.SDK_INT >= 24) {
            GnssStatus.Callback callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    int used = 0;
                    for (int i = 0; i < status.getSatelliteCount(); i++) {
                        if (status.usedInFix(i)) {
                            used++;
                        }
                    }
                    satellitesUsed = used;
                }
            };
            try {
                locationManager.registerGnssStatusCallback(callback, new Handler(Looper.getMainLooper()));
                // Stored only after registration succeeds, so unregistering is attempted only for
                // a registered callback.
                gnssCallback = callback;
            } catch (SecurityException e) {
                LogUtils.e("GNSS status permission denied: " + e.getMessage());
            }
        }
    }

    private void unregisterSatelliteCount() {
        if (gnssCallback != null && Build.VERSION.SDK_INT >= 24) {
            locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) gnssCallback);
        }
        gnssCallback = null;
    }

    private class InnerLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                deliver(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // On API 29 and later the platform no longer calls this method. State then comes only
            // from onProviderEnabled, onProviderDisabled and the check in start().
            GPSLocationListener listener = gpsListener;
            if (listener == null) {
                return;
            }
            listener.UpdateStatus(provider, status, extras);
            // The raw status is forwarded first; any value other than these three gets no
            // provider-status call.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    listener.UpdateGPSProviderStatus(GPS_ENABLE);
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    listener.UpdateGPSProviderStatus(GPS_OUT_OF_SERVICE);
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    listener.UpdateGPSProviderStatus(GPS_TEMPORARILY_UNAVAILABLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Only the GPS provider is requested, so these calls concern GPS.
            if (gpsListener != null) {
                gpsListener.UpdateGPSProviderStatus(GPS_ENABLE);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (gpsListener != null) {
                gpsListener.UpdateGPSProviderStatus(GPS_DISABLE);
            }
        }
    }
}
