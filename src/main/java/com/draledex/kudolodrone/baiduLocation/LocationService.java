package com.draledex.kudolodrone.baiduLocation;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wrapper around one Baidu LocationClient shared by the whole app (MyApplication.locationService).
 * Screens register their listener, set the option, start, and unregister and stop when done.
 * All methods are synchronized on one lock because screens call them from different lifecycles.
 */
public class LocationService {

    /**
     * A private lock, so code outside cannot hold the monitor these methods use.
     */
    private final Object lock = new Object();
    private LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        synchronized (lock) {
            // The application context keeps the shared client from holding on to any activity.
            client = new LocationClient(context.getApplicationContext());
        }
    }

    /**
     * @return false when the listener is null
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        synchronized (lock) {
            client.registerLocationListener(listener);
        }
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (lock) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Applies the option; a running client is restarted so the new option takes effect.
     *
     * @return false when the option is null
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (lock) {
            // Only a running client is stopped and restarted. A stopped one just keeps the option
            // for its next start().
            boolean running = client.isStarted();
            if (running) {
                client.stop();
            }
            client.setLocOption(option);
            if (running) {
                client.start();
            }
        }
        return true;
    }

    /**
     * The option every screen uses, created once: GPS and network (high accuracy), one fix per
     * start() (scan span 0), since each screen stops the service after its first fix.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        synchronized (lock) {
            // Created once and shared, so changing the returned option changes it for every
            // screen.
            if (defaultOption == null) {
                defaultOption = new LocationClientOption();
                defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                defaultOption.setScanSpan(0);
            }
            return defaultOption;
        }
    }

    public void start() {
        synchronized (lock) {
            // Calling start() on a started client does nothing, so screens may call it freely.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
