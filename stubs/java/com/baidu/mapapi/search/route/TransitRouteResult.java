package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's answer to a public transport route search; never given by the
 * stand-in.
 */
public class TransitRouteResult extends SearchResult {
}
