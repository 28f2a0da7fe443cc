package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's route (see RoutePlanSearch): its steps in order.
 */
public class RouteLine<T extends RouteStep> {

    private final List<T> steps = new ArrayList<T>();

    public List<T> getAllStep() {
        return steps;
    }
}
