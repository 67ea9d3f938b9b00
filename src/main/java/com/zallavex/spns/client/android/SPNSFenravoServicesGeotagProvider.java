/*
 * Turns a device location into an SPNSGeotags object. getGeotags runs SPNSFenravoServicesApiCall,
 * and createGeotagInformation copies up to six known response types from the returned map onto the
 * geotags through addItemInfo. The result is null when the call throws an SPNSException or yields
 * a null or empty map.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.Map;

public class SPNSFenravoServicesGeotagProvider implements SPNSGeotagProvider {

    /**
     * type selects the setter and responseKey selects the map entry; a null or empty key, an
     * absent key or an empty value leaves userLocation unchanged.
     */
    private void addItemInfo(Map<String, String> map, SPNSGeotags userLocation, String type, String responseKey) {
        //check if the key is present
        //check if the value is present
        //check the type of value
        //insert value
        if (!TextUtils.isEmpty(responseKey) && map.containsKey(responseKey)) {
            String value = map.get(responseKey);
            if (TextUtils.isEmpty(value)) {
                return;
            }

            switch (type) {
                case "cc":
                    userLocation.setCountryCode(value);
                    break;
                case "zip":
                    userLocation.setPostalCode(value);
                    break;
                case "adm1":
                    userLocation.setAdministrativeArea(value);
                    break;
                case "adm2":
                    userLocation.setSubAdministrativeArea(value);
                    break;
                case "loc1":
                    userLocation.setLocality(value);
                    break;
                case "loc2":
                    userLocation.setSubLocality(value);
                    break;
                // Any other selector is ignored, so supporting a new field needs both a case here
                // and a matching call in createGeotagInformation.
                default:
                    //we don't know what kind of value that is
            }
        }
    }

    /**
     * The response keys are the "type" strings of the reply; as written, the "country" entry fills
     * the administrative area and "province" fills the sub-administrative area.
     */
    private SPNSGeotags createGeotagInformation(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        // A non-empty map always yields an object, even if none of the six keys match, in which
        // case every field stays unset.
        SPNSGeotags userLocation = new SPNSGeotags();

        addItemInfo(map, userLocation, "cc", "country_code");
        addItemInfo(map, userLocation, "zip", "postal_code");
        addItemInfo(map, userLocation, "adm1", "country");
        addItemInfo(map, userLocation, "adm2", "province");
        addItemInfo(map, userLocation, "loc1", "municipality");
        addItemInfo(map, userLocation, "loc2", "locality");

        return userLocation;
    }

    @Override
    public SPNSGeotags getGeotags(Context context, Location location) {
        try {
            // The location preferences instance supplies the coordinate precision read in
            // buildUri.
            return createGeotagInformation(new SPNSFenravoServicesApiCall(context, SPNSLocationPreferences.getInstance(context), location).call());
        } catch (SPNSConfigurationException e) {
            //do nothing
        } catch (SPNSException e) {
            //do nothing
        }
        // Reached only after one of the exceptions above was caught.
        return null;
    }
}
