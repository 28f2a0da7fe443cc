package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's POI search (its search server is not served here). It searches
 * the POI file stubs/data/baidu-pois.txt (read from the working directory, the project root;
 * one POI a line: name, address, phone, latitude, longitude, split by tabs): the POIs whose name
 * holds the keyword, within the radius by great-circle distance, nearest first, at most
 * pageCapacity of them. The answer reaches the listener on the main thread, as a server's would.
 */
public class PoiSearch {

    static final String DATA_FILE = "stubs/data/baidu-pois.txt";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : readPois()) {
            if (poi.name.contains(option.keyword)
                    && DistanceUtil.getDistance(centre, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(centre, a.location),
                        DistanceUtil.getDistance(centre, b.location));
            }
        });
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = found.subList(0, Math.min(found.size(), option.pageCapacity));
        }
        handler.post(new Runnable() {
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        // Always true here, while the SDK gives false when it cannot send the request.
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private static List<PoiInfo> readPois() {
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(DATA_FILE), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] fields = line.split("\t", -1);
                    PoiInfo poi = new PoiInfo();
                    poi.name = fields[0];
                    poi.address = fields[1];
                    poi.phoneNum = fields[2];
                    poi.location = new LatLng(Double.parseDouble(fields[3]),
                            Double.parseDouble(fields[4]));
                    pois.add(poi);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("POI file " + DATA_FILE + " unreadable", e);
        }
        return pois;
    }
}
