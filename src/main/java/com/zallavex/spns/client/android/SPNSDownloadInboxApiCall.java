/*
 * Downloads the user's inbox for the stored device secret and parses the JSON array response into
 * a list of SPNSInboxItem objects. Each array element is one object whose known keys set the
 * item's fields: id, texts, URLs, dates, flags, enum values and a free-form "extra" map. Unknown
 * keys are skipped. URL strings become URL objects, timestamps are parsed from a pattern without a
 * zone, and only status 200 counts as success.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.Serializable;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The API call downloading Inbox messages from backend for specific User.
 */
public class SPNSDownloadInboxApiCall extends SPNSApiCall {

    public SPNSDownloadInboxApiCall(Context context, SPNSGlobalPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    @Override
    public void buildUri(Uri.Builder builder) throws SPNSException {
        // The secret is the only path segment appended to the inbox base URL; without it no
        // request is built.
        String deviceSecret = this.getDeviceSecret();
        if (TextUtils.isEmpty(deviceSecret)) {
            throw new SPNSException("Device secret is not available. Cannot download inbox messages for User.");
        }
        builder.appendPath(deviceSecret);
    }

    @Override
    public Uri getBaseUri() {
        return Uri.parse(SPNSApiHelper.getInstance(getPreferences()).getUrl("inbox/"));
    }

    @Override
    public Object getResultForSuccess(String responseData) throws Exception {
        List<SPNSInboxItem> result = null;

        // Read server response to an instance of ArrayList:
        if (!TextUtils.isEmpty(responseData)) {
            result = new ArrayList<SPNSInboxItem>();

            JsonReader jsonReader = new JsonReader(new StringReader(responseData));
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {

                // A new SimpleDateFormat per item keeps this non-thread-safe object local to the
                // parse; with no zone set, times are read in the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
                SPNSInboxItem inboxItem = new SPNSInboxItem();

                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    // These locals are reset for every key, so a value read for one key never
                    // carries into the next.
                    Map<String, Serializable> attributeMap = null;
                    String dateString = null;
                    String urlString = null;
                    String name = jsonReader.nextName();
                    switch (name) {
                        case "id":
                            inboxItem.setRequestId(jsonReader.nextLong());
                            break;
                        case "text":
                            inboxItem.setText(jsonReader.nextString());
                            break;
                        case "title":
                            inboxItem.setTitle(jsonReader.nextString());
                            break;
                        case "icon":
                            urlString = jsonReader.nextString();
                            // An empty icon string leaves the URL unset; a malformed non-empty one
                            // throws MalformedURLException out of getResultForSuccess.
                            if (!TextUtils.isEmpty(urlString)) {
                                inboxItem.setIconUrl(new URL(urlString));
                            }
                            break;
                        case "timestamp":
                            dateString = jsonReader.nextString();
                            try {
                                inboxItem.setTimestamp(dateFormat.parse(dateString));
                            } catch (ParseException e) {
                                // An unparsable timestamp is left unset
                            }
                            break;
                        case "priority":
                            // The parse methods of the priority and format types decide what an
                            // unrecognised string becomes.
                            inboxItem.setPriority(SPNSInboxItemPriority.parse(jsonReader.nextString()));
                            break;
                        case "format":
                            inboxItem.setFormat(SPNSInboxItemFormat.parse(jsonReader.nextString()));
                            break;
                        case "zip":
                            urlString = jsonReader.nextString();
                            if (!TextUtils.isEmpty(urlString)) {
                                inboxItem.setZipUrl(new URL(urlString));
                            }
                            break;
                        case "extracted":
                            urlString = jsonReader.nextString();
                            if (!TextUtils.isEmpty(urlString)) {
                                inboxItem.setExtractedUrl(new URL(urlString));
                            }
                            break;
                        case "popup":
                            inboxItem.setPopup(jsonReader.nextBoolean());
                            break;
                        case "expiry":
                            dateString = jsonReader.nextString();
                            try {
                                inboxItem.setExpiry(dateFormat.parse(dateString));
                            } catch (ParseException e) {
                                // An unparsable expiry is left unset
                            }
                            break;
                        case "retain":
                            inboxItem.setRetain(jsonReader.nextBoolean());
                            break;
                        case "extra":
                            // Each "extra" object is read into a fresh map, which replaces any
                            // extra map set earlier on the item.
                            attributeMap = new HashMap<>();
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                // Jam values under name in extra object in hash map.
                                // Value can be either number (Long or Double) or String:
                                name = jsonReader.nextName();
                                Serializable orRemove = null;
                                // Example: 42 is stored as Long 42, while for 2.5 nextLong throws
                                // NumberFormatException before the value is consumed, so
                                // nextDouble then reads it and stores Double 2.5.
                                if (jsonReader.peek() == JsonToken.NUMBER) {
                                    try {
                                        orRemove = jsonReader.nextLong();
                                    } catch (NumberFormatException ignored) {
                                    }
                                    if (orRemove == null) {
                                        try {
                                            orRemove = jsonReader.nextDouble();
                                        } catch (NumberFormatException ignored) {
                                        }
                                    }
                                } else {
                                    // Any value that is not a number is read as a string.
                                    orRemove = jsonReader.nextString();
                                }
                                // A number that failed both reads stays null and is left out of
                                // the map.
                                if (orRemove != null) {
                                    attributeMap.put(name, orRemove);
                                }
                            }
                            jsonReader.endObject();
                            inboxItem.setExtra(attributeMap);
                            break;
                        default:
                            // ignore the unknown property
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();

                // Items are added in array order, so the list keeps the server's ordering.
                result.add(inboxItem);
            }
            jsonReader.endArray();
        }

        return result;
    }

    @Override
    public String getName() {
        return "Download inbox";
    }

    @Override
    public boolean shouldSetDirtyDataFlag() {
        return false;
    }

    @Override
    public boolean shouldClearDirtyDataFlagOnSuccess() {
        return false;
    }

    @Override
    public boolean isResponseCodeAcceptable(int responseCode) {
        return (responseCode == HttpURLConnection.HTTP_OK);
    }

}
