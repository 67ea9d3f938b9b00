/*
 * Turns analytics Events into configured HTTP requests. onEvent first adds device, app, time,
 * consent and caller-supplied attributes to the event. For every request configured under the
 * event's name, processAndSendHttpEvent checks the request's consent key. createEventContext then
 * copies the attributes into a map, drops the ones whose consent is missing and adds bound
 * parameters. The body and headers are rendered from that map, and createUrlDownload builds the
 * request that is put on the download queue. analyticsContext runs the same enrichment on an empty
 * event, so this class can serve as the provider for UrlAnalyticsDecorator. onCreate fills in the
 * app and display fields, which otherwise stay "unknown" or absent.
 */
package fi.selbenix.common.analytics.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.os.ConfigurationCompat;

import fi.selbenix.common.Log;
import fi.selbenix.common.R;
import fi.selbenix.common.analytics.AnalyticsUtils;
import fi.selbenix.common.analytics.Event;
import fi.selbenix.common.analytics.LibraryEventLogger;
import fi.selbenix.common.interfaces.AnalyticsContextProvider;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.privacypolicy.PrivacyPolicyConsentInterface;
import fi.selbenix.common.urldownload.ContentType;
import fi.selbenix.common.urldownload.URLDownload;
import fi.selbenix.common.urldownload.URLDownloadExtensionsKt;
import fi.selbenix.common.utils.MapExtensionsKt;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpEventLogger implements LibraryEventLogger, AnalyticsContextProvider {

    /**
     * Set as the User-Agent header after the rendered headers on every request.
     */
    private final String mUserAgent;
    private final PrivacyPolicyConsentProvider mPrivacyPolicyConsentProvider;
    /**
     * Added as the FirebaseInstanceId attribute only when not null.
     */
    private String mFirebaseInstanceId;

    /**
     * Consent is queried again at each use. A null result means consent attributes are not
     * injected, bound parameters are skipped and no attributes are removed, while requests that
     * name a required consent key are dropped.
     */
    public interface PrivacyPolicyConsentProvider {
        @Nullable PrivacyPolicyConsentInterface privacyPolicyConsent();
    }

    private Display mDisplay;
    private JSONObject mGlobalAttributes;
    /**
     * Created on the first addExternalAttributes call as a copy of the caller's map.
     */
    private Map<String, Object> mExternalAttributes;
    private final HttpAnalyticsConfiguration mAnalyticsConfiguration;
    private final String mAdvertisingIdentifier;
    private final boolean mIsLimitTrackingEnabled;
    private final IUrlDownloadQueue mDownloadQueue;

    private final SimpleDateFormat mTimestampFormatDefault = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.US);
    private final SimpleDateFormat mTimestampFormatRFC3339UTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    /**
     * Unlike the two formats above, this one is not set to UTC in the constructor, so it formats
     * in the default time zone and appends the offset.
     */
    private final SimpleDateFormat mTimestampFormatRFC3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
    private String mVersionNumber = "unknown";
    private boolean mIsSignedIn;
    private String mAppName = "unknown";
    private String mApplicationId = "unknown";
    private String mDeviceType = "Android";

    public HttpEventLogger(final HttpAnalyticsConfiguration analyticsConfiguration, final String advertisingIdentifier, final boolean isLimitTrackingEnabled, final IUrlDownloadQueue downloadQueue, final String userAgent, final PrivacyPolicyConsentProvider privacyPolicyConsentProvider, @Nullable final String firebaseInstanceId) {
        super();

        mAnalyticsConfiguration = analyticsConfiguration;
        mAdvertisingIdentifier = advertisingIdentifier;
        mIsLimitTrackingEnabled = isLimitTrackingEnabled;
        mDownloadQueue = downloadQueue;
        mUserAgent = userAgent;
        mPrivacyPolicyConsentProvider = privacyPolicyConsentProvider;
        mFirebaseInstanceId = firebaseInstanceId;

        // Only the default and UTC formats are pinned to UTC; TimestampLocalTZ keeps the device's
        // zone.
        mTimestampFormatDefault.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimestampFormatRFC3339UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Merges new attributes into the existing ones, and a repeated key takes the newer value.
     */
    @Override
    public void addExternalAttributes(final Map<String, Object> externalAttributes) {
        if (mExternalAttributes != null) {
            mExternalAttributes.putAll(externalAttributes);
        } else {
            mExternalAttributes = new HashMap<>(externalAttributes);
        }
    }

    /**
     * Builds a throwaway event named "" so the result carries the same injected attributes a real
     * event would. It then filters them by consent and adds bound parameters. Unlike
     * createEventContext, it returns an empty map rather than null when there are no attributes.
     */
    @Override
    @NonNull
    public Map<String, Object> analyticsContext() {
        Event event = Event.create("");
        injectExtraAttributes(event);

        HashMap<String, Object> variables = new HashMap<>();

        SimpleArrayMap<String, Object> attributes = event.getAttributes();
        if (attributes == null) {
            return variables;
        }

        for (int i = 0; i < attributes.size(); ++i) {
            String key = attributes.keyAt(i);
            Object value = attributes.valueAt(i);
            variables.put(key, value);
        }

        // Consent filtering runs before bound parameters are added, so the bound values are not
        // removed by it.
        removeAttributesWithoutConsent(variables);
        injectBoundParameters(variables);

        return variables;
    }

    @Override
    public void endSession() {
        onEvent(Event.create("Did end session"));
    }

    /**
     * Returns null when the event has no attribute map; that null is passed on to the body and
     * header renderers.
     */
    @Nullable
    private HashMap<String, Object> createEventContext(@NonNull final Event event) {
        SimpleArrayMap<String, Object> attributes = event.getAttributes();
        if (attributes == null) {
            return null;
        }

        HashMap<String, Object> variables = new HashMap<>();

        setEventContextFromAttributes(event, variables);
        injectBoundParameters(variables);

        return variables;
    }

    /**
     * Returns null, and nothing is queued, when the URL is missing or cannot be parsed, or when
     * the method is missing or is neither GET nor POST. Configured headers are applied first, then
     * a default content type if none was given, then the body, the method and the User-Agent.
     */
    @Nullable
    private URLDownload createUrlDownload(@NonNull HttpAnalyticsEvent event,
            @Nullable byte[] body, @NonNull Map<String, String> renderedHeaders) {
        if (event.getUrl() == null) {
            return null;
        }

        final URL url = URLDownload.getUrlFromString(event.getUrl());
        if (url == null) {
            return null;
        }

        URLDownload urlDownload = mDownloadQueue.getUrlDownloadFactory().downloadToMemory(url);
        urlDownload.setListener(new URLDownload.Listener() {
        });

        for (String key : renderedHeaders.keySet()) {
            urlDownload.setRequestHeader(key, renderedHeaders.get(key));
        }

        // The lookup ignores case, so a configured content-type header in any spelling suppresses
        // the default. TEXT mode never gets a default content type.
        if (MapExtensionsKt.getCaseInsensitive(renderedHeaders, "content-type") == null) {
            if (event.getOutputMode() == HttpAnalyticsEvent.OutputMode.JSON) {
                URLDownloadExtensionsKt.setContentType(urlDownload, ContentType.JSON);
            } else if (event.getOutputMode() == HttpAnalyticsEvent.OutputMode.FORM) {
                URLDownloadExtensionsKt.setContentType(urlDownload, ContentType.FORM);
            }
        }

        // The body can be null, for example when the output mode matched no renderer branch.
        urlDownload.setBytesToUpload(body);

        String method = event.getMethod();
        if (method == null) {
            return null;
        }
        URLDownload.RequestMethod requestMethod = getRequestMethod(method);
        if (requestMethod == null) {
            return null;
        }
        urlDownload.setRequestMethod(requestMethod);

        String ua;
        ua = mUserAgent;
        urlDownload.setRequestHeader("User-Agent", ua);

        return urlDownload;
    }

    /**
     * Matching is case-sensitive, so "post" logs an error and returns null, and the request is
     * dropped.
     */
    @Nullable
    private static URLDownload.RequestMethod getRequestMethod(String method) {
        URLDownload.RequestMethod requestMethod = null;
        switch (method) {
            case "GET":
                requestMethod = URLDownload.RequestMethod.GET;
                break;
            case "POST":
                requestMethod = URLDownload.RequestMethod.POST;
                break;
            default:
                Log.error("Unexpected method: " + method);
                break;
        }

        return requestMethod;
    }

    @Nullable public JSONObject getGlobalAttributes() {
        return mGlobalAttributes;
    }

    private void injectAdvertisingInfo(@NonNull final Event event) {
        if (mAdvertisingIdentifier != null) {
            event.setAttribute("AdvertisingIdentifier", mAdvertisingIdentifier);
        }
        // The value is the inverse of the limit flag, stored as a string: limit tracking true
        // gives "0", false gives "1".
        event.setAttribute("AdvertisingTrackingEnabled", mIsLimitTrackingEnabled ? "0" : "1");
    }

    private void injectAppInfo(@NonNull final Event event) {
        event.setAttribute("AppName", mAppName);
        event.setAttribute("Version", mVersionNumber);
        event.setAttribute("BundleID", mApplicationId);

        // Uses the first locale of the system configuration rather than the app's own resources.
        @NonNull final Locale locale = ConfigurationCompat.getLocales(Resources
                .getSystem().getConfiguration())
                .get(0);
        event.setAttribute("Locale", locale.toString());
        event.setAttribute("Platform", "Android");
    }

    /**
     * Leaves the map unchanged when there is no configuration, no consent object or no bound
     * parameters. Otherwise each bound parameter writes into the map using the current consent
     * object.
     */
    private void injectBoundParameters(HashMap<String, Object> variables) {
        if (mAnalyticsConfiguration == null) {
            return;
        }

        PrivacyPolicyConsentInterface ppci = mPrivacyPolicyConsentProvider.privacyPolicyConsent();
        if (ppci == null) {
            return;
        }

        BoundParameter[] boundParameters = mAnalyticsConfiguration.getBoundParameters();
        if (boundParameters == null) {
            return;
        }

        for (BoundParameter boundParameter : boundParameters) {
            boundParameter.injectIntoContext(variables, ppci);
        }
    }

    /**
     * The three strings are set even if the consent object returns null for them.
     */
    private void injectConsent(@NonNull final Event event) {
        PrivacyPolicyConsentInterface ppci = mPrivacyPolicyConsentProvider.privacyPolicyConsent();
        if (ppci == null) {
            return;
        }

        event.setAttribute("PrivacyPolicyConsentString", ppci.getAnalyticsPrivacyPolicyConsentString());
        event.setAttribute("IABTCString", ppci.getIabString());
        event.setAttribute("USTCString", ppci.getUsString());
    }

    private void injectDeviceInfo(@NonNull final Event event) {
        event.setAttribute("Device", mDeviceType);
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        event.setAttribute("DeviceModel", model);
    }

    private void injectExternalAttributes(@NonNull final Event event) {
        final Map<String, Object> externalAttributes = mExternalAttributes;
        if (externalAttributes != null) {
            for (final Map.Entry<String, Object> externalAttribute : externalAttributes
                    .entrySet()) {
                event.setAttribute(externalAttribute.getKey(), externalAttribute.getValue());
            }
        }
    }

    /**
     * Each step writes into the same event, so this order decides which source a repeated key ends
     * up with. Orientation runs after the global attributes and keeps any Orientation already
     * present.
     */
    private void injectExtraAttributes(@NonNull final Event event) {
        injectAdvertisingInfo(event);
        injectGlobalAttributes(event);
        injectOrientation(event);
        injectTimestamp(event);
        injectSystemInfo(event);
        injectSignedInStatus(event);
        injectExternalAttributes(event);
        injectAppInfo(event);
        injectDeviceInfo(event);
        injectConsent(event);
    }

    /**
     * A JSONException stops the copy: keys copied before it stay and the remaining keys are
     * skipped.
     */
    private void injectGlobalAttributes(@NonNull final Event event) {
        if (mGlobalAttributes != null) {
            for (Iterator<String> iterator = mGlobalAttributes.keys(); iterator.hasNext(); ) {
                final String key = iterator.next();
                Object value = null;
                try {
                    value = mGlobalAttributes.get(key);
                } catch (final JSONException e) {
                    Log.error(e);

                    return;
                }
                event.setAttribute(key, value);
            }
        }
    }

    /**
     * Does nothing until onCreate has found a display. An Orientation set by the caller or by the
     * global attributes is kept.
     */
    private void injectOrientation(@NonNull final Event event) {
        if (mDisplay == null) {
            return;
        }

        boolean hasOrientation = event.getAttributes() != null &&
                event.getAttributes().indexOfKey("Orientation") >= 0;
        if (!hasOrientation) {
            event.setAttribute("Orientation", AnalyticsUtils.getAnalyticsOrientation(
                    AnalyticsUtils.getOrientationFromResolution(mDisplay)));
        }
    }

    private void injectSignedInStatus(@NonNull final Event event) {
        // Stored as a Boolean, unlike the "0" and "1" strings of AdvertisingTrackingEnabled.
        event.setAttribute("UserIsSignedIn", mIsSignedIn);
    }

    private void injectSystemInfo(@NonNull final Event event) {
        event.setAttribute("OSVersion", Build.VERSION.RELEASE);
        event.setAttribute("IsAndroid", Boolean.TRUE);
        event.setAttribute("SDKVersion", 202110006);
        if (mFirebaseInstanceId != null) {
            event.setAttribute("FirebaseInstanceId", mFirebaseInstanceId);
        }
    }

    private void injectTimestamp(@NonNull final Event event) {
        // One Date is shared by all three formats, so every timestamp describes the same instant.
        Date now = new Date();
        String timestampDefault = mTimestampFormatDefault.format(now);
        event.setAttribute("Timestamp", timestampDefault);
        String timestampRFC3339UTC = mTimestampFormatRFC3339UTC.format(now);
        event.setAttribute("TimestampUTC", timestampRFC3339UTC);
        String timestampRFC3339 = mTimestampFormatRFC3339.format(now);
        event.setAttribute("TimestampLocalTZ", timestampRFC3339);
    }

    /**
     * A request that names a required consent key is sent only when a consent object exists and
     * grants that key; a request without a key is sent regardless of consent. The null check comes
     * first so the second check never calls through a null consent object.
     */
    private void processAndSendHttpEvent(HttpAnalyticsEvent httpEvent, Event event) {
        if (mAnalyticsConfiguration == null) {
            return;
        }

        PrivacyPolicyConsentInterface ppci = mPrivacyPolicyConsentProvider.privacyPolicyConsent();
        String privacyKey = httpEvent.getRequiredPrivacyPolicyConsentKey();

        if (privacyKey != null && ppci == null) {
            return;
        }

        if (privacyKey != null && !ppci.hasPrivacyConsentForKey(privacyKey)) {
            return;
        }

        HashMap<String, Object> eventContext = createEventContext(event);
        byte[] body = HttpEventBodyRenderer.renderEventBody(httpEvent, eventContext);

        HashMap<String, String> renderedHeaders = new HashMap<>();

        // Each header value is a template rendered against the same context as the body, and
        // headers that render to null are left out.
        if (httpEvent.getHeaders() != null && httpEvent.getHeaders().size() > 0) {
            for (String key : httpEvent.getHeaders().keySet()) {
                String header = httpEvent.getHeaders().get(key);
                String value = HttpEventMustacheBodyRenderer.INSTANCE.renderTemplate(header, eventContext, false);
                if (value != null) {
                    renderedHeaders.put(key, value);
                }
            }
        }

        // A null result means the request could not be built, and it is dropped without being
        // queued.
        URLDownload urlDownload = createUrlDownload(httpEvent, body, renderedHeaders);
        if (urlDownload != null) {
            mDownloadQueue.queueDownload(urlDownload);
        }
    }

    /**
     * For each configured consent key that the user has not granted, removes every attribute
     * mapped to that key. Example: if "ads" is not granted and maps to AdvertisingIdentifier, that
     * entry is removed. With no consent object, nothing is removed.
     */
    private void removeAttributesWithoutConsent(HashMap<String, Object> variables) {
        if (mAnalyticsConfiguration == null) {
            return;
        }

        PrivacyPolicyConsentInterface ppci = mPrivacyPolicyConsentProvider.privacyPolicyConsent();
        if (ppci == null) {
            return;
        }

        for (String privacyKey : mAnalyticsConfiguration.getConsentKeys()) {
            if (!ppci.hasPrivacyConsentForKey(privacyKey)) {
                for (String attribute : mAnalyticsConfiguration.attributesForConsentKey(privacyKey)) {
                    variables.remove(attribute);
                }
            }
        }
    }

    /**
     * Copies every attribute into the map and then applies the consent filter.
     */
    private void setEventContextFromAttributes(@NonNull final Event event, HashMap<String, Object> variables) {
        SimpleArrayMap<String, Object> attributes = event.getAttributes();
        if (attributes == null) {
            return;
        }

        for (int i = 0; i < attributes.size(); ++i) {
            variables.put(attributes.keyAt(i), attributes.valueAt(i));
        }

        removeAttributesWithoutConsent(variables);
    }

    /**
     * Fills the display, version, app name, package ID and device type used by the later attribute
     * injections.
     */
    @Override
    @SuppressLint("HardwareIds")
    public void onCreate(final Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            mDisplay = windowManager.getDefaultDisplay();
        }

        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                @NonNull PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                mVersionNumber = packageInfo.versionName;
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
                if (ai != null) {
                    mAppName = packageManager.getApplicationLabel(ai).toString();
                }
            }

            // This assignment sits inside the try, so if a lookup above throws, mApplicationId
            // keeps "unknown", though mVersionNumber may already be set.
            mApplicationId = context.getPackageName();
        } catch (final PackageManager.NameNotFoundException e) {
            Log.error("unable to get app info for analytics");
        }

        mDeviceType = context.getString(R.string.richie_http_event_device_type);
    }

    /**
     * Does nothing when no events are configured. Otherwise the event is enriched in place before
     * the name lookup, even when no request is configured for it. Each configured request for the
     * name is then processed on its own, with its own consent check.
     */
    @Override
    public void onEvent(@NonNull final Event event) {
        if (mAnalyticsConfiguration == null || mAnalyticsConfiguration.getEvents() == null) {
            return;
        }

        Log.verbose("Logging event: " + event.getName());
        injectExtraAttributes(event);

        if (mAnalyticsConfiguration.getEvents().containsKey(event.getName())) {
            HttpAnalyticsEvent[] httpEvents =
                    mAnalyticsConfiguration.getEvents().get(event.getName());
            if (httpEvents == null) {
                return;
            }

            for (HttpAnalyticsEvent httpEvent : httpEvents) {
                processAndSendHttpEvent(httpEvent, event);
            }
        }
    }

    /**
     * A name that was never added is ignored.
     */
    @Override
    public void removeExternalAttribute(final String attributeName) {
        if (mExternalAttributes != null) {
            mExternalAttributes.remove(attributeName);
        }
    }

    @Override
    public void resumeSession() {
        // Like the start and end events, this goes through onEvent, so it sends requests only if
        // the configuration has an entry under exactly this name.
        onEvent(Event.create("Did resume session"));
    }

    @Override
    public void setGlobalAttributes(@Nullable final JSONObject globalAttributes) {
        // Replaces the whole set, and null clears it.
        mGlobalAttributes = globalAttributes;
    }

    @Override
    public void setSignedIn(boolean isSignedIn) {
        // Read into the UserIsSignedIn attribute of every later event.
        mIsSignedIn = isSignedIn;
    }

    @Override
    public void startSession() {
        onEvent(Event.create("Did start session"));
    }
}
