/* Stand-in for Baidu location's LocationClient: start() hands the device's last known location
 * (Android's LocationManager: GPS when the option allows it, else the network) to the listener. */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationClient {

    private final Context context;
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

    @SuppressLint("MissingPermission")
    public void start() {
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
