package com.talrivel.survey;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.location.LocationClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays the device's location: fixes from a provider, and the address its geocoder answers.
 */
public class LocationFixes {

    /** What the geocoder of this location client answers from now on. */
    public static void setAddress(LocationClient client, String line, String city) throws Exception {
        // Reads LocationClient's private field "geocoder" by reflection. Renaming that field makes
        // this throw NoSuchFieldException.
        Field field = LocationClient.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setLocality(city);
        // From now on the geocoder answers this single address for any coordinates.
        shadowOf((Geocoder) field.get(client)).setFromLocation(Collections.singletonList(address));
    }

    /** A fix from the provider, after the clients' scan span has passed. */
    public static void play(String provider, double latitude, double longitude) {
        // Moves the clock 2 s ahead, so this fix comes after the clients' scan span has passed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(30);
        // Both times are taken after the advance, so the fix reads as fresh.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Runs the listeners that were posted to the main looper, so they have run before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
