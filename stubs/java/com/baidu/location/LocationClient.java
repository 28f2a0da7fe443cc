package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device service, not served here), on Android's
 * own location service. start() asks LocationManager for updates every scanSpan ms, from GPS when
 * the option opens it and from the network provider; each fix reaches the registered listeners
 * as a BDLocation, loc type 61 for GPS and 161 for the network. With addrType "all" the address
 * and city come from android.location.Geocoder. stop() ends the updates.
 */
public class LocationClient {

    private final Context context;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener systemListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        LocationManager manager = locationManager();
        if (option.openGps && manager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            // A scanSpan under 1000 still gives repeated updates here; the SDK then locates only
            // once.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
                    systemListener, Looper.getMainLooper());
        }
        if (manager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpan, 0,
                    systemListener, Looper.getMainLooper());
        }
    }

    public void stop() {
        locationManager().removeUpdates(systemListener);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation();
        // coorType is not applied: coordinates stay WGS-84 as Android gives them, while the SDK
        // converts them to the option's type.
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.radius = location.getAccuracy();
        fix.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
        if ("all".equals(option.addrType) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(
                        fix.latitude, fix.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.addrStr = addresses.get(0).getAddressLine(0);
                    fix.city = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                // no address for this fix
            }
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
