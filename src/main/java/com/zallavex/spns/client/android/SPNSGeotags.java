/*
 * Plain holder of the geotag fields that a provider fills, one per level from country code to
 * postal code. Any field may be null, since the Android geocoder provider copies each straight
 * from an Address that may lack it.
 */
package com.zallavex.spns.client.android;

/**
 * The named places a location lies in.
 */
public class SPNSGeotags {
    /**
     * No SPNSGeotagPrivacy level names the country code; the other five fields match its five
     * levels in order.
     */
    private String countryCode;
    private String administrativeArea;
    private String subAdministrativeArea;
    private String locality;
    private String subLocality;
    private String postalCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public void setAdministrativeArea(String administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    public String getSubAdministrativeArea() {
        return subAdministrativeArea;
    }

    public void setSubAdministrativeArea(String subAdministrativeArea) {
        this.subAdministrativeArea = subAdministrativeArea;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
