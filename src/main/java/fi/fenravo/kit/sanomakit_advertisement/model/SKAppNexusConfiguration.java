package fi.fenravo.kit.sanomakit_advertisement.model;

import com.appnexus.opensdk.AdSize;
import com.appnexus.opensdk.transitionanimation.TransitionDirection;
import com.appnexus.opensdk.transitionanimation.TransitionType;

import java.util.List;

/**
 * Per-ad-view settings held in plain mutable fields. Nothing here checks ranges or combinations of
 * values.
 */
public class SKAppNexusConfiguration {

    //---------------------------------------------
    //  Public variables
    //---------------------------------------------

    /**
     * The member and inventory code combination defines the inventory, ad size and kind of the ads you'll receive.
     */
    public String inventoryCode = null;

    /**
     * Controls whether native ads can be shown for the given ad view.
     *
     * Default value is false.
     */
    public boolean allowNativeDemand;

    /**
     * This flag indicates that this ad view may be resized when placed into a container.
     *
     * Default value is false.
     */
    public boolean resizeToFitContainer = false;

    /**
     * Indicates that this ad view should try to resize to fit screen width.
     *
     * Default value is false.
     */
    public boolean expandToFitScreenWidth = false;

    /**
     * Controls whether or not landing page will be loaded in background. True means that landing page loads in background without user interaction.
     *
     * Default value is true.
     */
    public boolean landingPageLoadsInBackground = true;

    /**
     * This flag controls whether or not this view should serve public repository ads when it fails to show any other ad type.
     *
     * Default value is false.
     */
    public boolean shouldServePSAs = false;

    /**
     * Specifies how long it should take the close button of the interstitial to activate.
     *
     * Default value is 10 seconds.
     */
    public int interstitialCloseButtonDelay = 10 * 1000;

    /**
     * Specifies how long the interstitial should wait before automatically dismissing itself.
     *
     * Default value is -1, which means the ad does not automatically dismiss.
     */
    public int interstitialAutoCloseDelay = -1;

    public int alignment = 5;

    /**
     * 1 is the default. 2 makes SKAppNexusAdListener show the ad as an interstitial as soon as it
     * loads.
     */
    public int advertisementType = 1;

    public TransitionType transitionType = TransitionType.NONE;

    public TransitionDirection transitionDirection = TransitionDirection.UP;

    /**
     * Off by default, like every boolean here except landingPageLoadsInBackground.
     */
    public boolean enableLazyLoadForBanner = false;

    /**
     * Enables native rendering for the particular ad.
     * Make sure you've added your ad configurations to NativeRenderer before using NativeAdResponse.renderAdView method
     * */
    public boolean enableNativeRendering = false;

    /**
     * Has no default and stays null until set, so readers must handle null as well as an empty
     * list.
     */
    public List<AdSize> adSizes;
}
