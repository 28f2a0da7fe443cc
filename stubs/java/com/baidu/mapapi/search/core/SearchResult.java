package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's search answer (the search server is not served here; see
 * PoiSearch and RoutePlanSearch): its error code.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
