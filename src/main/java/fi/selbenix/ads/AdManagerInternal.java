/*
 * Abstract contract for ad views and ad loading code: registering views by slot or slot ad flight,
 * reporting error analytics, providing an executor, listing ad identifiers under a slot directory,
 * copying by identifier into a directory, and reporting slot ad download state.
 */
package fi.selbenix.ads;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdManagerInternal {
    public AdManagerInternal() {}

    public abstract void registerAdView(final AdView adView, final String slotIdentifier);

    public abstract void addErrorAnalyticsEvent(JSONArray analyticEventName, JSONObject analyticEventParameters);

    public abstract Executor getExecutor();

    public abstract List<String> getAdIdentifiers(File currentSlotPath);

    public abstract boolean copyMraid(String mraidJsIdentifier, File directory);

    public abstract boolean isDownloadingSlotAds();

    public abstract void registerAdViewWithSlotAd(final AdView adView, final SlotAdFlight slotAdFlight);

    public abstract RichieMraidEventProcessor getEventProcessor();
}
