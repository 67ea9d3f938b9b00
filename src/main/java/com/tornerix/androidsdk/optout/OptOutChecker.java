/*
 * Decides whether a given id is opted out, using the status object under "body" in an opt-out
 * response. Every status entry is copied into a map as a string. The entry for the id is then
 * compared to OPTED_OUT, ignoring case. A missing body, a null response or any parse error is
 * caught and leaves the result false.
 */
package com.tornerix.androidsdk.optout;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OptOutChecker {

    private static final String TAG = "a";
    /*
     parse the krux api response <kxOptOutResponses> element to check if the user is opted out
    */
    public static boolean isOptedOut(JSONObject kxOptOutResponses, String kxid) {
        boolean isOptedOut = false;
        HashMap<String, String> statusMap;
        statusMap = new HashMap<String, String>();

        try {
            if (kxOptOutResponses.getJSONObject("body").has("status")){
                JSONObject jsonStatus = kxOptOutResponses.getJSONObject("body").getJSONObject("status");
                // An empty status object leaves the result false without building the map.
                if (jsonStatus != null && jsonStatus.length() > 0) {
                    Iterator iterator = jsonStatus.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        statusMap.put(key, jsonStatus.getString(key));
                    }

                    // let's check the status for the given kxid
                    if (statusMap.containsKey(kxid)){
                        String status = statusMap.get(kxid);
                        if (status.equalsIgnoreCase("OPTED_OUT")){
                            isOptedOut = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            new StringBuilder("Krux optout status parse error.").append(e);
        }catch (Exception e) {
            new StringBuilder("Exception: ").append(e);
        }

        return isOptedOut;
    }
}
