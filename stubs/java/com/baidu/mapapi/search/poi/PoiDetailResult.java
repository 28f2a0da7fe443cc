package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's answer to a POI detail search; the stand-in search makes no
 * detail searches.
 */
public class PoiDetailResult extends SearchResult {
}
