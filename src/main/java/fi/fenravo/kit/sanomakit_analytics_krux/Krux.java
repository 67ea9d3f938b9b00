/*
 * Connects analytics events to the Krux SDK. initializeFromConfigFile must run first: it reads
 * configId and useGarleren from the properties, points the shared preference helper at a private
 * preferences file, builds one transformer per supported event class, and starts the Krux
 * aggregator with a callback that stores returned segments. It can also subscribe to Garleren
 * tags, which are pushed into the base transformers. sendData looks up the transformer for an
 * event, builds a page name, attributes and session ids, and tracks a page view. getSegmentArray
 * reads cached segments back from the preferences.
 */
package fi.fenravo.kit.sanomakit_analytics_krux;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tornerix.androidsdk.aggregator.KruxEventAggregator;
import com.tornerix.androidsdk.aggregator.KruxSegments;

import fi.fenravo.kit.sanomakit_analytics_base.backend.Backend;
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendBase;
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType;
import fi.fenravo.kit.sanomakit_analytics_base.events.ApplyJobEvent;
import fi.fenravo.kit.sanomakit_analytics_base.events.ArticleView;
import fi.fenravo.kit.sanomakit_analytics_base.events.ContactSellerEvent;
import fi.fenravo.kit.sanomakit_analytics_base.events.Event;
import fi.fenravo.kit.sanomakit_analytics_base.events.SearchView;
import fi.fenravo.kit.sanomakit_analytics_base.events.SectionView;
import fi.fenravo.kit.sanomakit_base.SKLogger;
import fi.fenravo.kit.sanomakit_garleren.GarlerenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;

/** Interface for Krux Analytics Native SDK */
public class Krux extends BackendBase {

    /** True if Garleren tags are collected and added to the page attributes */
    public boolean useGarleren = false;

    /** Transformers that turn events into Krux page views, by event class. */
    public Map<Class<? extends Event>, KruxEventTransformer<? extends Event>> eventTransformers;

    /** Cached Krux segments */
    public String[] segments;

    /**
     * Handed to the Krux aggregator; each delivery of segments is stored under one timestamp,
     * which is also recorded as the written time.
     */
    public KruxSegments kruxSegmentsCallback;

    public Krux() {
        super(BackendType.KRUX.getDefaultPropertyName());
    }

    /** {@inheritDoc} */
    @Override
    public BackendType getBackendType() {
        return BackendType.KRUX;
    }

    /**
     * A null or empty cache is refilled from the "Krux_Key_SEGMENTS" string set. A missing
     * preferences object or key gives an empty array, and because its length is zero the lookup is
     * tried again on the next call.
     */
    public String[] getSegmentArray() {
        if (segments == null || segments.length == 0) {
            SharedPreferences sharedPreferences = KruxPreferenceHelper.getInstance().sharedPreferences;
            if (sharedPreferences == null) {
                SKLogger.log(Log.WARN, "Krux preference helper is not initialized before accessing data.", null);
                segments = new String[0];
            } else {
                Set<String> storedSegments = sharedPreferences.getStringSet("Krux_Key_SEGMENTS", null);
                if (storedSegments == null) {
                    segments = new String[0];
                } else {
                    segments = storedSegments.toArray(new String[storedSegments.size()]);
                }
            }
        }
        return segments;
    }

    /** {@inheritDoc} */
    @Override
    public Backend initializeFromConfigFile(Context context)
            throws Backend.BackEndInitializationException {

        // A null result means the properties could not be loaded, so initialisation stops before
        // any state is changed.
        Properties properties = getProperties(context);
        if (properties == null) {
            throw new Backend.BackEndInitializationException(
                    propertiesFileName + " could not be found.");
        }

        String configId = properties.getProperty("configId");

        // Values needed for initialising Krux are not set - throw exception.
        if (TextUtils.isEmpty(configId)) {
            throw new Backend.BackEndInitializationException(
                    "configId not set in assets/krux.properties");
        } else {
            // Only a case-insensitive "true" turns Garleren on. Any other value, or a missing key,
            // leaves it off.
            useGarleren = Boolean.valueOf(properties.getProperty("useGarleren", "false"));
        }

        // Set before the aggregator starts, so the segment callback and getSegmentArray both have
        // a preferences object to use.
        KruxPreferenceHelper.getInstance().sharedPreferences =
                context.getSharedPreferences("SKit_Krux_Preferences", Context.MODE_PRIVATE);
        // Keys are exact classes and sendData looks up getClass(), so a subclass of a listed event
        // finds no transformer.
        eventTransformers = new HashMap<>();
        eventTransformers.put(ArticleView.class, new KruxArticleEventTransformer(false));
        eventTransformers.put(SectionView.class, new KruxSectionEventTransformer(false));
        eventTransformers.put(SearchView.class, new KruxSearchEventTransformer(false));
        eventTransformers.put(ContactSellerEvent.class,
                new KruxContactSellerEventTransformer(false));
        eventTransformers.put(ApplyJobEvent.class,
                new KruxApplyJobEventTransformer(false));
        kruxSegmentsCallback = (String[] segments) -> {
            long currentTime = System.currentTimeMillis();
            KruxPreferenceHelper.getInstance().addKruxSegments(currentTime, segments);
            KruxPreferenceHelper.getInstance().setKruxSegmentsWrittenTime(currentTime);
        };
        // Strict mode is false both here and in mStrictMode, so the log below always reports
        // false.
        KruxEventAggregator.initialize(context, configId, kruxSegmentsCallback, false, null);
        this.mStrictMode = false;

        // If Garleren cannot be loaded, useGarleren is switched off and initialisation continues without
        // tags.
        if (useGarleren) {
            // If the library is absent, this lookup fails with ClassNotFoundException before any
            // GarlerenManager method runs.
            try {
                // Check for GarlerenManager existence in the path
                Class.forName(GarlerenManager.class.getName());
            } catch (ClassNotFoundException ex) {
                useGarleren = false;
                SKLogger.log(Log.WARN,
                        "Sanomakit Garleren cannot be found on path. Add it to your dependencies",
                        ex);
            }

            if (useGarleren) {
                // The callback ignores its argument and rereads the whole tag map each time. It
                // builds a new map with "kv" removed from the keys, so "kvsection" becomes
                // "section", and hands that same map to each base transformer, replacing the tags
                // they held. If two keys reduce to the same name, the one iterated later wins.
                GarlerenManager.getInstance().addGarlerenCallback(tags -> {
                    HashMap<String, ArrayList<String>> garlerenTagsMap =
                            GarlerenManager.getInstance().getMapOfTags();
                    if (garlerenTagsMap != null) {
                        HashMap<String, ArrayList<String>> garlerenTags = new HashMap<>();
                        for (Map.Entry<String, ArrayList<String>> entry :
                                garlerenTagsMap.entrySet()) {
                            String key = entry.getKey();

                            // remove kv from the key name
                            if (key.startsWith("kv")) {
                                key = key.replace("kv", "");
                            }

                            garlerenTags.put(key, entry.getValue());
                        }

                        // add the keyValues to the kruxEventTransformers
                        for (KruxEventTransformer eventTransformer :
                                eventTransformers.values()) {
                            // Transformers that do not extend the base class are skipped and
                            // receive no tags.
                            if (eventTransformer instanceof KruxBaseEventTransformer) {
                                ((KruxBaseEventTransformer) eventTransformer)
                                        .garlerenTags = garlerenTags;
                            }
                        }
                    }
                });

                GarlerenManager.getInstance().startCollectData(context);
            }
        }

        log("Krux initialized successfully with:");
        log("\tConfigId: " + configId);
        log("\tStrict mode: " + mStrictMode);
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public void sendData(Event event) throws JSONException {
        // Null events and events not allowed for Krux are dropped without a log; an unsupported
        // class is logged and dropped.
        if (event != null && event.canSendForBackendType(BackendType.KRUX)) {
            KruxEventTransformer eventTransformer = eventTransformers.get(event.getClass());
            if (eventTransformer == null) {
                SKLogger.log(
                        Log.WARN,
                        "The provided event is not supported by Krux: " + event.getClass(),
                        null);
                return;
            }

            // The transformer is shared across calls, so the current ids are written into it
            // before each transform and read back below.
            eventTransformer.userId = mLoginId;
            eventTransformer.fenravoAdId = fenravoAdId;

            String pageName = eventTransformer.getPageNameFromEvent(event);
            Bundle pageAttributes = eventTransformer.getPageAttributesFromEvent(event);

            Bundle sessionBundle = new Bundle();
            String userId = eventTransformer.userId;
            // An empty id is left out, so a logged-in user with no ad id sends only userID.
            if (!TextUtils.isEmpty(userId)) {
                sessionBundle.putString("userID", userId);
            }
            String fenravoAdId = eventTransformer.fenravoAdId;
            if (!TextUtils.isEmpty(fenravoAdId)) {
                sessionBundle.putString("saID", fenravoAdId);
            }

            KruxEventAggregator.trackPageView(pageName, pageAttributes, sessionBundle);
        }
    }
}
