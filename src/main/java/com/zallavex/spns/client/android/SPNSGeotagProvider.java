package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Location;

/**
 * Looks up the geotags of a location. Implementations need a public no-argument constructor.
 */
public interface SPNSGeotagProvider {
    SPNSGeotags getGeotags(Context context, Location location);
}
