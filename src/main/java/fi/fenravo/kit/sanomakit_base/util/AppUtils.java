/*
 * Static helpers for two device facts. One returns the Google advertising ID, but only when Play
 * Services can be used and the user hasn't limited ad tracking. The other reports whether either
 * location permission is granted.
 */
package fi.fenravo.kit.sanomakit_base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fi.fenravo.kit.sanomakit_base.SKLogger;

import java.util.ArrayList;

public class AppUtils {
    public static String getAdvertisingId(Context ctx) {
        AdvertisingIdClient.Info info = null;
        try {
            // Any exception is logged and yields null. This includes the one the Play Services
            // client throws when it is called on the main thread.
            int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
            // A disabled or invalid service leaves info null. Any other status, including a
            // missing service, still tries the call, and a failure is caught below.
            if (statusCode == ConnectionResult.SERVICE_DISABLED ||
                    statusCode == ConnectionResult.SERVICE_INVALID) {
                // Don't use Google Play Services in any way if they're unavailable
            } else {
                info = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
            }
        } catch (Exception e) {
            SKLogger.log(Log.WARN, "Failed to get AdvertisingId.", e);
        }
        // Returns null unless info exists, ad tracking isn't limited and an ID is present.
        if (info != null && !info.isLimitAdTrackingEnabled() && info.getId() != null) {
            return info.getId();
        }
        return null;
    }

    /**
     * Returns true when at least one of coarse or fine location is granted. The list collects the
     * granted permissions, so one grant is enough.
     */
    public static boolean isLocationAccessGranted(Context context) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        final ArrayList<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            int permissionIsGranted = ContextCompat.checkSelfPermission(context, permission);
            if (permissionIsGranted == PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        return !permissionsToRequest.isEmpty();
    }
}
