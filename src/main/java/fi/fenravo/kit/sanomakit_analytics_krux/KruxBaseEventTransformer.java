package fi.fenravo.kit.sanomakit_analytics_krux;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType;
import fi.fenravo.kit.sanomakit_analytics_base.events.Event;
import fi.fenravo.kit.sanomakit_base.SKLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the Krux page attributes shared by all event types: info, Leiki keywords, prefixed custom
 * parameters and Garleren tags.
 */
public abstract class KruxBaseEventTransformer<E extends Event>
        extends KruxEventTransformer<E> {

    /**
     * Starts empty, so attributes can be built before any Garleren tags arrive. Krux replaces the
     * whole map.
     */
    public HashMap<String, ArrayList<String>> garlerenTags;

    {
        garlerenTags = new HashMap<>();
    }

    public KruxBaseEventTransformer(final boolean strictMode) {
        super(strictMode);
    }

    /**
     * Stores the values as one comma-joined string, for example ["a","b"] gives "a,b". Null or
     * empty lists are only logged, and the key is left out.
     */
    public void addItemToBundle(Bundle bundle, String key, List<String> values) {
        if (values != null && !values.isEmpty()) {
            bundle.putString(key, TextUtils.join(",", values));
        } else {
            SKLogger.log(Log.INFO, "Values are null or empty for " + key, null);
        }
    }

    /**
     * Garleren tags are written last under their own unprefixed keys, so a tag with the same name as
     * an earlier key replaces its value.
     */
    @Override
    public Bundle getPageAttributesFromEvent(E event) {
        Bundle customDataBundle = new Bundle();
        // Add Info as its ordinal
        if (event.getInfo() != null) {
            // The value sent changes if the enum constants are reordered.
            customDataBundle.putInt("info", event.getInfo().ordinal());
        }
        // Add Leiki info attributes
        if (event.getLeikiInformation() != null) {
            addItemToBundle(customDataBundle, "kwLoc", event.getLeikiInformation().leikiLocation);
            addItemToBundle(customDataBundle, "kwComp", event.getLeikiInformation().leikiCompany);
            addItemToBundle(customDataBundle, "kwInd", event.getLeikiInformation().leikiIndustry);
            addItemToBundle(customDataBundle, "kwCont", event.getLeikiInformation().leikiContent);
            addItemToBundle(customDataBundle, "kwIab2", event.getLeikiInformation().leikiIAB);
            addItemToBundle(customDataBundle, "brandsf", event.getLeikiInformation().leikiSmartSegments);
        }

        // Add event specific custom parameters, prefixed with "cp_"
        Map<String, String> customParams =
                event.getCustomParameters(BackendType.KRUX, isStrictMode);
        if (customParams != null && !customParams.isEmpty()) {
            for (Map.Entry<String, String> customParamEntry : customParams.entrySet()) {
                String key = customParamEntry.getKey();
                String value = customParamEntry.getValue();
                // Entries with an empty key or value are skipped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    customDataBundle.putString("cp_" + key, value);
                }
            }
        }

        for (Map.Entry<String, ArrayList<String>> entry : garlerenTags.entrySet()) {
            String valueString = TextUtils.join(",", entry.getValue());
            customDataBundle.putString(entry.getKey(), valueString);
        }

        return customDataBundle;
    }
}
