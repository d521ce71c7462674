// Stand-in for Baidu's LocationClient (com.baidu.location), written for the app's LocationService
// wrapper: instead of Baidu's positioning service it asks Android's LocationManager. start() hands
// the newest last-known fix to the listeners first, then requests updates from the providers the
// option allows (every scanSpan ms, or a single fix when scanSpan < 1000). Each fix reaches the
// listeners as a BDLocation on the main thread; a missing permission or no usable provider is
// reported as a BDLocation of type TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean gotFix;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location);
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

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void start() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            gotFix = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestUpdates();
            }
        });
    }

    public void stop() {
        synchronized (this) {
            if (!started) {
                return;
            }
            started = false;
        }
        LocationManager lm = locationManager();
        if (lm != null) {
            try {
                lm.removeUpdates(androidListener);
            } catch (RuntimeException ignored) {
                // nothing was registered
            }
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> out = new ArrayList<>();
        LocationClientOption.LocationMode mode = option.getLocationMode();
        boolean gps = mode != LocationClientOption.LocationMode.Battery_Saving;
        boolean network = mode != LocationClientOption.LocationMode.Device_Sensors;
        if (gps) {
            out.add(LocationManager.GPS_PROVIDER);
        }
        if (network) {
            out.add(LocationManager.NETWORK_PROVIDER);
        }
        return out;
    }

    private void requestUpdates() {
        synchronized (this) {
            if (!started) {
                return;
            }
        }
        LocationManager lm = locationManager();
        if (lm == null) {
            deliverError("no location service");
            return;
        }
        try {
            List<String> usable = new ArrayList<>();
            Location newest = null;
            for (String provider : providers()) {
                if (!lm.getAllProviders().contains(provider)) {
                    continue;
                }
                usable.add(provider);
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (usable.isEmpty()) {
                deliverError("no location provider");
                return;
            }
            if (newest != null) {
                deliverFix(newest);
            }
            long interval = Math.max(1000, option.getScanSpan());
            for (String provider : usable) {
                synchronized (this) {
                    if (!started || (gotFix && option.getScanSpan() < 1000)) {
                        break;
                    }
                }
                lm.requestLocationUpdates(provider, interval, 0f, androidListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliverError("no location permission");
        }
    }

    private void deliverFix(Location location) {
        synchronized (this) {
            if (!started || (gotFix && option.getScanSpan() < 1000)) {
                return;
            }
            gotFix = true;
        }
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Latitude and longitude pass through exactly as Android reports them (WGS84), with no
        // coordinate conversion. Baidu's client returns coordinates in the system chosen with
        // setCoorType, GCJ-02 by default, so the same place gives different numbers here than with
        // the real client.
        notifyListeners(new BDLocation(location.getLatitude(), location.getLongitude(), type, null));
        if (option.getScanSpan() < 1000) {
            // Single fix: no more updates until the next start().
            LocationManager lm = locationManager();
            if (lm != null) {
                lm.removeUpdates(androidListener);
            }
        }
    }

    private void deliverError(String reason) {
        notifyListeners(new BDLocation(0, 0, BDLocation.TypeServerError, reason));
    }

    private void notifyListeners(BDLocation location) {
        List<BDLocationListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (BDLocationListener l : copy) {
            l.onReceiveLocation(location);
        }
    }
}
