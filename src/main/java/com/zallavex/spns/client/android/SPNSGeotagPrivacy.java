package com.zallavex.spns.client.android;

/**
 * How precisely the user's location is geotagged, from the least to the most precise. A level
 * keeps the fields of the levels before it.
 */
public enum SPNSGeotagPrivacy {
    ADMINISTRATIVE_AREA,
    SUB_ADMINISTRATIVE_AREA,
    LOCALITY,
    SUB_LOCALITY,
    POSTAL_CODE
}
