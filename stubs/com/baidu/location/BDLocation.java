/* Stand-in for Baidu location's BDLocation: a device fix; this host looks up no street address,
 * so the address parts are null. */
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

    public String getAddrStr() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }
}
