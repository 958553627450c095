/* Stand-in for Baidu location's LocationClient: start() hands the device's last known location
 * (Android's LocationManager: GPS when the option allows it, else the network) to the listener,
 * again every scan span (when it is 1000 ms or more) until stop(). */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            locate();
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };
    private LocationClientOption option = new LocationClientOption();
    private BDAbstractLocationListener listener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports only the last known location and stays silent without one; Baidu's client takes a
     * fix and reports failures too.
     */
    public void start() {
        handler.removeCallbacks(scan);
        scan.run();
    }

    public void stop() {
        handler.removeCallbacks(scan);
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null && listener != null) {
            listener.onReceiveLocation(new BDLocation(location));
        }
    }
}
