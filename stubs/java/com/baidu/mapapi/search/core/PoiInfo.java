package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's point of interest in a search answer (see PoiSearch).
 */
public class PoiInfo {

    public String name;
    public String address;
    public String phoneNum;
    public LatLng location;
}
