/*
 * Wraps an optional AppNexus AdListener and passes every callback on to it unchanged; when no
 * listener is set, each callback does nothing. The only added behaviour is in onAdLoaded for ad
 * views: when advertisementType is 2, the loaded view is shown as an interstitial before the
 * wrapped listener learns of the load.
 */
package fi.fenravo.kit.sanomakit_advertisement;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.NativeAdResponse;
import com.appnexus.opensdk.ResultCode;

public class SKAppNexusAdListener implements AdListener {

    //---------------------------------------------
    //  Public variables
    //---------------------------------------------

    public int advertisementType;
    /**
     * May be null; every callback checks it before forwarding, so the wrapper also works with no
     * listener attached.
     */
    public AdListener adListener;
    /**
     * Passed unchanged to showWithAutoDismissDelay; the wrapper applies no unit conversion or
     * range check.
     */
    public int interstitialAutoCloseDelay;


    //---------------------------------------------
    //  Constructor
    //---------------------------------------------

    public SKAppNexusAdListener(int advertisementType, final AdListener adListener, int interstitialAutoCloseDelay) {
        this.advertisementType = advertisementType;
        this.adListener = adListener;
        this.interstitialAutoCloseDelay = interstitialAutoCloseDelay;
    }


    //---------------------------------------------
    //  Public methods
    //---------------------------------------------

    @Override
    public void onAdLoaded(AdView adView) {
        // Type 2 is an interstitial, which is shown as soon as it has loaded
        if (advertisementType == 2) {
            // The cast relies on type 2 being used only with InterstitialAdView instances, and the
            // ad is shown before the wrapped listener's onAdLoaded runs.
            InterstitialAdView interstitialAdView = (InterstitialAdView) adView;
            interstitialAdView.showWithAutoDismissDelay(interstitialAutoCloseDelay);
        }

        if (adListener == null) return;
        adListener.onAdLoaded(adView);
    }

    @Override
    public void onAdRequestFailed(AdView adView, ResultCode resultCode) {
        if (adListener == null) return;
        adListener.onAdRequestFailed(adView, resultCode);
    }

    @Override
    public void onAdExpanded(AdView adView) {
        if (adListener == null) return;
        adListener.onAdExpanded(adView);
    }

    @Override
    public void onAdCollapsed(AdView adView) {
        if (adListener == null) return;
        adListener.onAdCollapsed(adView);
    }

    @Override
    public void onAdClicked(AdView adView) {
        if (adListener == null) return;
        adListener.onAdClicked(adView);
    }

    @Override
    public void onLazyAdLoaded(AdView adView) {
        if (adListener == null) return;
        adListener.onLazyAdLoaded(adView);
    }

    @Override
    public void onAdClicked(AdView adView, String clickUrl) {
        if (adListener == null) return;
        adListener.onAdClicked(adView, clickUrl);
    }

    /**
     * The native-response overload gets no interstitial handling and is only forwarded.
     */
    @Override
    public void onAdLoaded(NativeAdResponse nativeAdResponse) {
        if (adListener == null) return;
        adListener.onAdLoaded(nativeAdResponse);
    }

}
