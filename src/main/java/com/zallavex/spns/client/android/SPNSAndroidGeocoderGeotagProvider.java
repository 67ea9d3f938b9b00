/*
 * Turns a location into geotags by asking the platform Geocoder for at most one address and
 * copying its country code, administrative areas, locality, sub-locality and postal code; any
 * failure yields null rather than an exception.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The default geotag provider: the platform Geocoder's first address for the location.
 */
public class SPNSAndroidGeocoderGeotagProvider implements SPNSGeotagProvider {

    @Override
    public SPNSGeotags getGeotags(Context context, Location location) {
        // Null when there is no location or no geocoder backend on the device, since the lookup
        // would have nothing to answer with.
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.ROOT)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            SPNSGeotags geotags = new SPNSGeotags();
            geotags.setCountryCode(address.getCountryCode());
            geotags.setAdministrativeArea(address.getAdminArea());
            geotags.setSubAdministrativeArea(address.getSubAdminArea());
            geotags.setLocality(address.getLocality());
            geotags.setSubLocality(address.getSubLocality());
            geotags.setPostalCode(address.getPostalCode());
            return geotags;
        } catch (IOException | IllegalArgumentException e) {
            // Reached on an IOException from network or service trouble, or on an
            // IllegalArgumentException for a latitude or longitude out of range; both give null,
            // as when no address comes back.
            return null;
        }
    }
}
