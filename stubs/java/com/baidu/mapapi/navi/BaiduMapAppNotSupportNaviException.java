package com.baidu.mapapi.navi;

/**
 * Stand-in for the Baidu map SDK's failure when the Baidu Map app cannot navigate (see
 * BaiduMapNavigation).
 */
public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
