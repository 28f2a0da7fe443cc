package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (see LocationClient): loc type 61 for a GPS fix, 161
 * for a network fix; address and city only when the client's option asks for them.
 */
public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    int locType;
    String addrStr;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}
