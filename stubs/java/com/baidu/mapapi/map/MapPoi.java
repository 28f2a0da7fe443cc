package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's point of interest drawn by the map itself; the stand-in map
 * draws none, so none is ever tapped.
 */
public class MapPoi {
}
