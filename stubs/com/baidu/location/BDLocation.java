/* Stand-in for Baidu location's BDLocation: a device fix. */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getLatitude() {
        return location.getLatitude();
    }
}
