package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's listener of POI search answers (see PoiSearch).
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
