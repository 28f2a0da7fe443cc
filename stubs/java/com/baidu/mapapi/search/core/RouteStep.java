package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's step of a route (see RoutePlanSearch): where it starts, where
 * it ends and what to do on it.
 */
public class RouteStep {

    private final RouteNode entrance;
    private final RouteNode exit;
    private final String instructions;

    public RouteStep(RouteNode entrance, RouteNode exit, String instructions) {
        this.entrance = entrance;
        this.exit = exit;
        this.instructions = instructions;
    }

    public RouteNode getEntrace() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public String getInstructions() {
        return instructions;
    }
}
