/*
 * Keeps device facts in static fields that a runnable from collect fills in and request-building
 * code reads. collect hands back work instead of doing it, because the advertising-id lookup
 * blocks and belongs on a background thread. Until that work has run, the fields hold their
 * defaults.
 */
package io.garleren.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

/**
 * Device facts sent with each audience request.
 */
public class GLSystemInformation {
    public static String advertId;
    public static boolean advertIdEnabled;
    public static boolean forceIpOnly;
    public static boolean locationEnabled;

    public static String capitalize(String s) {
        // Null and empty both give the empty string, and "news" gives "News"; Locale.ROOT keeps
        // the result the same under every device locale.
        if (s == null || s.length() == 0) {
            return "";
        }
        return s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the advertising and location state off the main thread. The track id, when given,
     * stays the id sent.
     */
    public static Runnable collect(final String trackId, final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    advertIdEnabled = !info.isLimitAdTrackingEnabled();
                    // When the caller gives a track id, advertId is left as it was.
                    if (trackId == null) {
                        advertId = info.getId();
                    }
                } catch (Exception e) {
                    // Any failure, such as Google Play services being absent, turns tracking off
                    // but leaves advertId unchanged.
                    advertIdEnabled = false;
                }
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // All three conditions must hold: the device is not forced to IP only, either
                    // location permission is granted, and the network provider is on.
                    // Short-circuiting skips the provider query when an earlier condition fails.
                    locationEnabled = !forceIpOnly && hasLocationPermission(context)
                            && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e) {
                    locationEnabled = false;
                }
            }
        };
    }
}
