/*
 * Registers the device with the back end through the inherited sync endpoint. The body carries the
 * token, the push and in-app flags, the tags and, when encryption is on, the key material. After a
 * 200 or 201 reply, getResultForSuccess records the app version code and the last full sync date.
 * parseHeaders stores the device secret from a response header and then the advertising
 * identifier. Authentication is requested only while no device secret is stored.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPNSRegistrationApiCall extends SPNSSynchronizationApiCall<Void> {

    public SPNSRegistrationApiCall(Context context, SPNSPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    @Override
    public String getPostBody() throws JSONException {
        JSONObject json = new JSONObject();

        SPNSPreferences preferences = (SPNSPreferences) getPreferences();

        String deviceToken = preferences.getRegistrationId();
        // JSONObject.put with a null value removes the key, so a missing registration token leaves
        // "token" out of the body.
        json.put("token", deviceToken);
        // Push is reported as enabled only when the user flag is on and a non-empty token exists.
        json.put("push_enabled", preferences.isPushEnabled() && !TextUtils.isEmpty(deviceToken));
        json.put("in_app_enabled", preferences.isInAppEnabled());

        Set<String> tags = preferences.getTags();
        // With no tags, the "tags" key is omitted rather than sent as an empty array.
        if (tags.size() > 0) {
            JSONArray jsonArray = new JSONArray(tags);
            json.put("tags", jsonArray);
        }

        if (SPNSEngineUtility.isEncryptionEnabled(getContext())) {
            String publicKeyStr = SPNSEncryptionHelper.getPublicKeyStr(getContext());
            String authSecretStr = SPNSEncryptionHelper.getAuthSecretStr(getContext());

            // The key material goes out only as a pair; if either string is null, neither is sent.
            if (publicKeyStr != null && authSecretStr != null) {
                json.put("public_key", publicKeyStr);
                json.put("auth_secret", authSecretStr);
            }
        }

        return json.toString();
    }

    @Override
    public Void getResultForSuccess(String responseJson) throws Exception {
        // The base parsing runs first, so the version and date below are stored only if it does
        // not throw.
        super.getResultForSuccess(responseJson);

        SPNSPreferences preferences = (SPNSPreferences) getPreferences();
        preferences.setAppVersion(SPNSCommonUtility.getAppVersionCode(SPNSCommonUtility.getPackageInfo(getContext())));
        preferences.setLastFullSyncDate();

        return null;
    }

    @Override
    public void parseHeaders(String responseJson, Map headers) {
        TextUtils.isEmpty(((SPNSPreferences) getPreferences()).getDeviceSecret());

        if (headers != null && !headers.isEmpty()) {
            List deviceSecrets = (List) headers.get("X-SPNS-Device-Secret");
            // Only the first value of the device secret header is used.
            if (deviceSecrets != null && !deviceSecrets.isEmpty()) {
                String deviceSecret = (String) deviceSecrets.get(0);
                if (TextUtils.isEmpty(deviceSecret)) {
                    //without a device secret there is nothing to store,
                    //not even the advertising id
                    return;
                }
                SPNSPreferences preferences = (SPNSPreferences) getPreferences();
                // The secret is stored before the advertising id lookup, so a failed lookup cannot
                // lose it.
                preferences.setDeviceSecret(deviceSecret);

                String advertisingId = "";
                Context context = getContext();
                if (context != null) {
                    try {
                        // This Play services lookup can block; each of the three caught failures
                        // leaves the id empty, so nothing is stored.
                        final AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        advertisingId = advertisingIdInfo.getId();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        advertisingId = "";
                    } catch (GooglePlayServicesRepairableException e) {
                        advertisingId = "";
                    } catch (IOException e) {
                        advertisingId = "";
                    }
                }
                // A null or empty id leaves any previously stored advertising id in place.
                if (!TextUtils.isEmpty(advertisingId)) {
                    preferences.setAdvertisingId(advertisingId);
                }
            }
        }
    }

    @Override
    public boolean shouldUseAuthentication() {
        // Once parseHeaders has saved a secret, this returns false and the base class puts the
        // secret in the URL path instead.
        return TextUtils.isEmpty(((SPNSPreferences) getPreferences()).getDeviceSecret());
    }

    @Override
    public boolean isResponseCodeAcceptable(int responseCode) {
        // 201 is accepted as well as 200.
        return responseCode == 200 || responseCode == 201;
    }

    @Override
    public String getName() {
        return "Registration";
    }
}
