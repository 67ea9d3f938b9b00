/*
 * Builds AppNexus ad views from per-ad configurations and adds each one to a single multi-ad
 * request that is created on the first createAdView call and then shared by every later view. The
 * same instance listens for consent changes and copies the IAB consent string into the AppNexus
 * GDPR settings. It also receives lifecycle events and forwards pause, resume and destroy to every
 * AdView the multi-ad request still references. Helper methods attach custom keywords according to
 * the global targeting mode, and updateKruxSegments copies Krux segments into the shared global
 * configuration.
 */
package fi.fenravo.kit.sanomakit_advertisement.providers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.appnexus.opensdk.ANClickThroughAction;
import com.appnexus.opensdk.ANGDPRSettings;
import com.appnexus.opensdk.ANMultiAdRequest;
import com.appnexus.opensdk.Ad;
import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdSize;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.AppEventListener;
import com.appnexus.opensdk.BannerAdView;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.NativeAdRequest;
import com.appnexus.opensdk.ResultCode;
import com.appnexus.opensdk.SDKSettings;
import com.appnexus.opensdk.mar.MultiAdRequestListener;
import com.appnexus.opensdk.utils.Settings;

import fi.fenravo.kit.sanomakit_advertisement.SKAdException;
import fi.fenravo.kit.sanomakit_advertisement.SKAppNexusAdListener;
import fi.fenravo.kit.sanomakit_advertisement.model.SKAppNexusConfiguration;
import fi.fenravo.kit.sanomakit_advertisement.model.SKAppNexusGlobalConfiguration;
import fi.fenravo.kit.sanomakit_analytics_base.Engine;
import fi.fenravo.kit.sanomakit_analytics_base.backend.Backend;
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType;
import fi.fenravo.kit.sanomakit_analytics_krux.Krux;
import fi.fenravo.kit.sanomakit_base.InitializationException;
import fi.fenravo.kit.sanomakit_base.OnConsentChangedListener;
import fi.fenravo.kit.sanomakit_base.SKLogger;
import fi.fenravo.kit.sanomakit_base.FenravoKit;
import fi.fenravo.kit.sanomakit_base.consent.ConsentManager;
import fi.fenravo.kit.sanomakit_base.consent.ConsentPreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Object that provides AppNexus ad.
 */
public class SKMultiAdProviderAppNexus implements OnConsentChangedListener,
        MultiAdRequestListener, LifecycleObserver {
    public boolean useGarleren = false;
    public Context context;
    public int memberID;
    /**
     * Gates updateKruxSegments. That method sets it back to false when the Krux class or backend
     * cannot be reached, and nothing in this class sets it to true.
     */
    public boolean useKrux = false;

    /**
     * Null until the first createAdView call, so each lifecycle method checks for null before
     * walking its ad unit list.
     */
    public ANMultiAdRequest multiAdRequest;

    public SKAppNexusGlobalConfiguration globalConfiguration;


    /**
     * The advertising ID is set before any view exists. The contains check keeps a second
     * registration of the same instance out of the listener list. An initialization failure is
     * only logged, so the provider still builds ads but gets no consent updates.
     */
    public SKMultiAdProviderAppNexus(Context context,
                                     int memberId,
                                     SKAppNexusGlobalConfiguration globalConfiguration) {
        this.context = context;
        this.memberID = memberId;
        this.globalConfiguration = globalConfiguration;
        ensureOptInSettings();

        try {
            Objects.requireNonNull(FenravoKit.getInstance());
            ConsentPreferenceManager preferenceManager = ConsentManager.getInstance().consentPreferenceManager;
            if (!preferenceManager.consentChangedListeners.contains(this)) {
                preferenceManager.consentChangedListeners.add(this);
            }
        } catch (InitializationException exception) {
            SKLogger.log(Log.WARN, "Failed to register AdProvider in FenravoKit to receiver consent change", exception);
        }
    }

    /**
     * Creates an ad view and adds it to the MultiAd request that collects all the ads in the request.
     *
     * @return view created from AppNexus.
     */

    public View createAdView(SKAppNexusConfiguration adConfiguration,
                             final AdListener adListener,
                             AppEventListener appEventListener,
                             ANClickThroughAction clickThroughAction)
            throws SKAdException {
        // The request is created before the native check below, so even a rejected native
        // configuration leaves a request in place for later views.
        if (multiAdRequest == null)
            multiAdRequest = new ANMultiAdRequest(context, memberID, 0, this);

        // 3 = native ad
        if (adConfiguration.advertisementType == 3) {
            // Native configurations are rejected here, before any view is built.
            throw new SKAdException("Native ad request won't create AdView.");
        }

        // The advertising ID is set again for each view, so a tracking-limit change made after
        // construction applies to new ads.
        ensureOptInSettings();

        AdView adView;

        // 2 = interstitial ad
        if (adConfiguration.advertisementType == 2) {
            adView = new InterstitialAdView(context);
        } else {
            adView = new BannerAdView(context);
        }

        if (adConfiguration.advertisementType == 3) {
            SKLogger.log(Log.VERBOSE, "Native ad request won't create AdView.", null);
        } else if (!TextUtils.isEmpty(null)) {
            adView.setPlacementID(null);
        } else if (!TextUtils.isEmpty(adConfiguration.inventoryCode)) {

            // Views are addressed by member ID and inventory code. A null or empty inventoryCode
            // reaches the exception below before any listener is attached or the view is added to
            // the request.
            adView.setInventoryCodeAndMemberID(memberID, adConfiguration.inventoryCode);

        } else {
            throw new SKAdException("SKMultiAdProviderAppNexus is not initialized. Initialize it either providing placementId or memberID and inventoryCode.");
        }


        adView.setLoadsInBackground(adConfiguration.landingPageLoadsInBackground);
        adView.setShouldServePSAs(adConfiguration.shouldServePSAs);
        adView.setShowLoadingIndicator(true);
        // Interstitials and banners take sizes through different setters. Both fall back to a
        // single 320x50 size when adSizes is null or empty, and both get a new ArrayList copy of
        // the configured sizes.
        if (adConfiguration.advertisementType == 2) {
            //interstitial view

            if (adConfiguration.adSizes != null && !adConfiguration.adSizes.isEmpty()) {
                ((InterstitialAdView) adView).setAllowedSizes(new ArrayList<>(adConfiguration.adSizes));
            } else {
                ((InterstitialAdView) adView).setAllowedSizes(new ArrayList<>(Collections.singletonList(new AdSize(320, 50))));
            }

            InterstitialAdView interstitialAdView = (InterstitialAdView) adView;
            interstitialAdView.setCloseButtonDelay(adConfiguration.interstitialCloseButtonDelay);
            // Keeps the interstitial open when it is clicked.
            interstitialAdView.setDismissOnClick(false);

        } else {

            if (adConfiguration.adSizes != null && !adConfiguration.adSizes.isEmpty()) {
                ((BannerAdView) adView).setAdSizes(new ArrayList<>(adConfiguration.adSizes));
            } else {
                ((BannerAdView) adView).setAdSize(320, 50);
            }

            BannerAdView bannerAdView = (BannerAdView) adView;
            // Reload-on-resume and the auto-refresh interval come from the global configuration
            // and so are the same for every banner. The settings after this come from the per-ad
            // configuration.
            bannerAdView.setShouldReloadOnResume(globalConfiguration.shouldReloadOnResume);

            bannerAdView.setAllowNativeDemand(adConfiguration.allowNativeDemand, 0);
            // Video demand is turned off for every banner, whatever the configuration says.
            bannerAdView.setAllowVideoDemand(false);
            bannerAdView.setResizeAdToFitContainer(adConfiguration.resizeToFitContainer);
            bannerAdView.setExpandsToFitScreenWidth(adConfiguration.expandToFitScreenWidth);
            bannerAdView.setTransitionType(adConfiguration.transitionType);
            bannerAdView.setTransitionDirection(adConfiguration.transitionDirection);
            // The transition duration is fixed at 1000 and is not read from the configuration.
            bannerAdView.setTransitionDuration(1000L);
            bannerAdView.enableNativeRendering(adConfiguration.enableNativeRendering);
            bannerAdView.setAutoRefreshInterval(globalConfiguration.autoRefreshInterval);
            if (adConfiguration.enableLazyLoadForBanner) {
                bannerAdView.enableLazyLoad();
            }
        }

        // 1 = regular banner
        if (adConfiguration.advertisementType == 1) {

            // The alignment value is 1-based and walks a 3x3 grid row by row. For example,
            // alignment 8 becomes case 7, which is BOTTOM_CENTER. Alignment 5 (case 4) and any
            // value outside 1 to 9 fall to CENTER. Only type 1 gets an alignment, so other
            // non-interstitial types are set up as banners but keep the SDK default.
            BannerAdView bannerAdView = (BannerAdView) adView;
            BannerAdView.AdAlignment alignment;
            switch (adConfiguration.alignment - 1) {
                case 0:
                    alignment = BannerAdView.AdAlignment.TOP_LEFT;
                    break;
                case 1:
                    alignment = BannerAdView.AdAlignment.TOP_CENTER;
                    break;
                case 2:
                    alignment = BannerAdView.AdAlignment.TOP_RIGHT;
                    break;
                case 3:
                    alignment = BannerAdView.AdAlignment.CENTER_LEFT;
                    break;
                case 5:
                    alignment = BannerAdView.AdAlignment.CENTER_RIGHT;
                    break;
                case 6:
                    alignment = BannerAdView.AdAlignment.BOTTOM_LEFT;
                    break;
                case 7:
                    alignment = BannerAdView.AdAlignment.BOTTOM_CENTER;
                    break;
                case 8:
                    alignment = BannerAdView.AdAlignment.BOTTOM_RIGHT;
                    break;
                default:
                    alignment = BannerAdView.AdAlignment.CENTER;
                    break;
            }
            bannerAdView.setAdAlignment(alignment);

        }


        // The caller's listener is wrapped together with the ad type and the interstitial
        // auto-close delay.
        adView.setAdListener(new SKAppNexusAdListener(adConfiguration.advertisementType, adListener, adConfiguration.interstitialAutoCloseDelay));

        adView.setAppEventListener(appEventListener);

        // If the view cannot be added, the caller gets an exception instead of the fully
        // configured view.
        if (!multiAdRequest.addAdUnit(adView)) {
            throw new SKAdException("Failed to add AdView to Multi ad request, check AppNexus logs for details.");
        }


        return adView;
    }


    /**
     * When limit tracking is enabled, a single-space string is sent in place of the advertising
     * ID, with the flag set to true. Any exception, including an uninitialized FenravoKit, is
     * logged and not rethrown.
     */
    public final void ensureOptInSettings() {
        try {
            boolean allowsTracking = !Settings.getSettings().limitTrackingEnabled;
            SDKSettings.setAAID(allowsTracking ? FenravoKit.getInstance().advertisingId : " ", !allowsTracking);
        } catch (Exception e) {
            SKLogger.log(Log.WARN, "Failed to set AAID for AppNexus.", e);
        }
    }


    /**
     * Without a core engine, only the global flag decides. With one, the device ID opt-in is also
     * required. For example, collection not disabled but optedInDeviceId false gives false.
     */
    public final boolean canSendDeviceData() {
        Engine coreEngine = Engine.coreEngine;
        if (coreEngine == null) {
            return !globalConfiguration.deviceDataCollectionDisabled;
        } else {
            return !globalConfiguration.deviceDataCollectionDisabled && coreEngine.optedInDeviceId;
        }
    }

    @Override
    public void onConsentStringChanged(String consentString) {
        // A null or empty string changes nothing, so any consent string set earlier stays in
        // force.
        if (!TextUtils.isEmpty(consentString)) {
            ANGDPRSettings.setConsentRequired(context, true);
            ANGDPRSettings.setConsentString(context, consentString);
        }
    }

    @Override
    public void onConsentUseChanged(boolean usingConsent) {
        // The usingConsent flag is not read. The method re-reads the latest IAB string and applies
        // it the same way onConsentStringChanged does.
        try {
            FenravoKit fenravoKit = FenravoKit.getInstance();
            String iabConsentString = fenravoKit.getLatestIABConsentString();
            if (!TextUtils.isEmpty(iabConsentString)) {
                ANGDPRSettings.setConsentRequired(context, true);
                ANGDPRSettings.setConsentString(context, iabConsentString);
            }
        } catch (InitializationException e) {
            SKLogger.log(Log.WARN, "Failed to update consent change in AdProvider", e);
        }
    }

    /**
     * Attach parameter as a custom keyword to the given ad request or ad view.
     *
     * @param object - Object to attach parameter to
     * @param key    - params key
     * @param value  - params value
     */
    public final void addParameterToAd(Object object, String key, String value) {
        // A null target or an empty key or value is logged at INFO and skipped, so callers do not
        // need to pre-check them.
        if (object == null) {
            SKLogger.log(Log.INFO, "There is no available AdRequest to add custom keywords to.", null);
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            SKLogger.log(Log.INFO, "There is no valid key or value for the AdRequest to add custom keywords.", null);
            return;
        }

        // Each supported type is checked in turn. Objects of any other type are ignored without a
        // log message.
        if (object instanceof NativeAdRequest) {
            ((NativeAdRequest) object).addCustomKeywords(key, value);
        }
        if (object instanceof ANMultiAdRequest) {
            ((ANMultiAdRequest) object).addCustomKeywords(key, value);

        }
        if (object instanceof BannerAdView) {
            ((BannerAdView) object).addCustomKeywords(key, value);

        }
    }

    /**
     * Adds targetings to ad request/ad view, taking targeting mode into account,
     * thus also adding "escaped" key values.
     */
    public final void addParameterToAdWithTargetMode(Object object, String key, String value) {
        // modes 2 and 3 add the plain key, modes 1 and 3 add the "kw_" prefixed key
        boolean targetingModeDefault = globalConfiguration.targetingMode == 2 ||
                globalConfiguration.targetingMode == 3;
        boolean targetingModeEscaped = globalConfiguration.targetingMode == 1 ||
                globalConfiguration.targetingMode == 3;

        // Worked example: with mode 3 and key "age", both "age" and "kw_age" are added. Modes
        // other than 1, 2 and 3 add nothing.
        if (targetingModeDefault)
            addParameterToAd(object, key, value);
        if (targetingModeEscaped)
            addParameterToAd(object, "kw_" + key, value);
    }

    /**
     * Each value is added on its own under the same name, so two values in mode 3 give four
     * keywords. A null or empty list returns without logging.
     */
    public final void addCustomKeywordsToAd(Object object, String paramName, List<String> paramValue) {
        if (paramValue == null || paramValue.isEmpty())
            return;
        for (String value : paramValue) {
            addParameterToAdWithTargetMode(object, paramName, value);

        }
    }


    /**
     * Both multi-request callbacks only log. Results for individual ads reach callers through the
     * listener attached to each view.
     */
    @Override
    public void onMultiAdRequestCompleted() {
        SKLogger.log(Log.VERBOSE, "Multi AdRequest Completed", null);
    }

    @Override
    public void onMultiAdRequestFailed(ResultCode resultCode) {
        SKLogger.log(Log.VERBOSE, "Multi AdRequest Failed: " + resultCode, null);
    }

    /**
     * Unregisters from consent changes, then forwards destroy to each AdView the request still
     * references. A cleared weak reference returns null, which fails the instanceof check and is
     * skipped. The multi-ad request itself is kept, so later views still join it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            Objects.requireNonNull(FenravoKit.getInstance());
            ConsentManager.getInstance().consentPreferenceManager.consentChangedListeners.remove(this);
        } catch (InitializationException exception) {
            SKLogger.log(Log.WARN, "Failed to unregister AdProvider from FenravoKit consent changes", exception);
        }
        if (multiAdRequest != null && !multiAdRequest.getAdUnitList().isEmpty())
            for (WeakReference<Ad> weakAd : multiAdRequest.getAdUnitList()) {
                if (weakAd.get() instanceof AdView) {
                    ((AdView) weakAd.get()).activityOnDestroy();
                }
            }
    }


    /**
     * Forwards pause to every AdView the multi-ad request still references, skipping cleared weak
     * references.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (multiAdRequest != null && !multiAdRequest.getAdUnitList().isEmpty())
            for (WeakReference<Ad> weakAd : multiAdRequest.getAdUnitList()) {
                if (weakAd.get() instanceof AdView) {
                    ((AdView) weakAd.get()).activityOnPause();
                }
            }
    }

    /**
     * Forwards resume the same way onPause forwards pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (multiAdRequest != null && !multiAdRequest.getAdUnitList().isEmpty())
            for (WeakReference<Ad> weakAd : multiAdRequest.getAdUnitList()) {
                if (weakAd.get() instanceof AdView) {
                    ((AdView) weakAd.get()).activityOnResume();
                }
            }
    }

    /**
     * Updates Krux Segments in {@link #globalConfiguration}, to be used in all other normal ad requests.
     */

    public final void updateKruxSegments() {

        // Checks that the Krux class can be loaded at runtime. If it cannot, Krux is switched off
        // for this and later calls.
        try {
            Class.forName(Krux.class.getName());

        } catch (ClassNotFoundException e) {
            SKLogger.log(Log.WARN, "Krux cannot be found.", e);
            useKrux = false;
        }

        if (!useKrux) {
            return;
        }

        String[] kruxValues = null;
        try {
            // A missing core engine causes a NullPointerException, which is caught below together
            // with backend initialization failures. Either way useKrux is turned off.
            Krux krux = (Krux) Engine.coreEngine.getBackend(BackendType.KRUX);
            if (krux != null) {
                kruxValues = krux.getSegmentArray();
            }
            // A null or empty segment array keeps the segments from the last successful update.
            if (kruxValues != null && kruxValues.length != 0) {
                // Only assign if valid values found
                globalConfiguration.kruxSegments = Arrays.asList(kruxValues);
            }
        } catch (Backend.BackEndInitializationException | NullPointerException e) {
            SKLogger.log(Log.WARN, "Failed to update Krux segment in ad provider. Krux backend is not available", e);
            useKrux = false;
        }
    }
}
