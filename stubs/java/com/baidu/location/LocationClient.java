// Stand-in for the Baidu location SDK (com.baidu.location): location from system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's location. The stand-in has no positioning: start() reports, once, on the
 * main thread, the location given by the system properties "location.latitude" and
 * "location.longitude" (degrees), with "location.city" and "location.cityCode" when the option
 * asks for the address. Without both coordinates nothing is reported.
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingReport;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final BDLocation location = readLocation(option.isNeedAddress);
        if (location == null) {
            return;
        }
        pendingReport = new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        mainHandler.post(pendingReport);
    }

    /** Stops locating: a report not yet delivered is dropped. */
    public void stop() {
        if (pendingReport != null) {
            mainHandler.removeCallbacks(pendingReport);
            pendingReport = null;
        }
    }

    private static BDLocation readLocation(boolean withAddress) {
        String latitude = System.getProperty("location.latitude");
        String longitude = System.getProperty("location.longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(latitude.trim()));
            location.setLongitude(Double.parseDouble(longitude.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        if (withAddress) {
            location.setCity(System.getProperty("location.city"));
            location.setCityCode(System.getProperty("location.cityCode"));
        }
        return location;
    }
}
