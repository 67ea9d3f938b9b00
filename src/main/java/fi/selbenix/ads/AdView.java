/*
 * Shows one ad inside a LinearLayout, as either a native view or an MRAID web view, and measures
 * how long it stays visible. configure binds the ad, its manager and event processor, registers
 * the view with the manager and calls loadAdView, which reads a JSON config off the main thread
 * and then, on the main thread, builds a NativeView or an MraidWebViewWrapper. For the web view,
 * MRAID files are copied in the background before the page loads. didAppear stores the impression
 * start; didDisappear, app backgrounding or detaching from the window sends the impression with
 * its duration. dispose runs once, releases everything and sets mDisposed, which each async
 * callback checks before touching the view.
 */
package fi.selbenix.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Process;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import fi.selbenix.common.ApplicationLifecycle;
import fi.selbenix.common.Assertions;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends LinearLayout {
    /**
     * Public callback for the moment the ad's content becomes ready; see createNativeView and
     * onWebViewLoaded for when it fires.
     */
    public interface Listener {
        void onAdLoaded(Ad ad);
    }

    /**
     * Gets the MRAID web view's console messages, events and link clicks; native ads never call
     * it, their link clicks go to the event processor instead.
     */
    public interface InternalListener {
        void onConsoleMessage(String message);
        void onEventReceived(String event, String url);
        void onLinkClicked(String url);
    }

    /**
     * Highest native config featureLevel accepted; for example a config with featureLevel 2, or 0,
     * fails validation and the ad falls back to MRAID.
     */
    private static final int AD_CONFIG_FEATURE_LEVEL = 1;
    /**
     * Looked up directly in the ad's own directory, not in its container.
     */
    private static final String AD_CONFIG_FILE_NAME = "richiead-index.json";

    /**
     * Type tags picked in loadAdView from the outcome of native config validation.
     */
    private static final int AD_TYPE_NATIVE = 1;
    private static final int AD_TYPE_MRAID = 2;

    private AdManagerInternal mAdManager;

    private ActivityLifecycleNotifier mActivityLifecycleNotifier;
    private ApplicationLifecycle mApplicationLifecycle;

    private Listener mListener;
    private InternalListener mInternalListener;

    private RichieMraidEventProcessor mEventProcessor;
    private MraidWebViewWrapper mMraidWebViewWrapper;
    private NativeView mNativeView;

    private Ad mAd;

    /**
     * Becomes true once content is ready; onAdLoaded fires only when this goes from false to true,
     * and postImpression sends nothing while it is false.
     */
    private boolean mAdViewLoaded;
    /**
     * Set by a failed web view load; postImpression then sends an error event instead of an
     * impression.
     */
    private boolean mAdViewLoadFailed;
    /**
     * True between didAppear and the next didDisappear or detach from the window.
     */
    private boolean mAdViewVisible;
    /**
     * Set by the first didAppear and never cleared, so dispose can tell whether the view was ever
     * shown.
     */
    private boolean mAdViewShown;
    /**
     * Remembers that the app went to the background while the ad was visible, so that coming back
     * to the foreground starts a new impression.
     */
    private boolean mAdViewVisibleButInBackground;
    /// Start of the current impression, used to track time visible.
    private Date mAdImpressionStart;
    /**
     * Run in the order they were added, on the thread calling didAppear, didDisappear or dispose;
     * dispose clears all three lists.
     */
    private final List<Runnable> mViewDidAppearCallbacks = new ArrayList<Runnable>();
    private final List<Runnable> mViewDidDisappearCallbacks = new ArrayList<Runnable>();
    private final List<Runnable> mViewDidNotAppearCallbacks = new ArrayList<Runnable>();

    /**
     * Set only at the very end of dispose; the async tasks and web view callbacks check it so that
     * a disposed view gets no new views or loads.
     */
    private boolean mDisposed;

    /**
     * The native view or WebView added as the only ad child; loadAdView sizes it once right after
     * it is created.
     */
    private View mContentView;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the MRAID files for this ad through the manager on the manager's executor, then on
     * the main thread starts the wrapper's load, so the load never begins before the copy has
     * returned.
     */
    private void copyMraidAndStartLoading(final Ad ad, final AdManagerInternal adManager, final MraidWebViewWrapper mraidWebViewWrapper) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                adManager.copyMraid(ad.getIdentifier(), ad.getContainerDir());
                return null;
            }
            @Override
            public void onPostExecute(Void dummy) {
                // dispose may run while the copy is in progress; returning here keeps a disposed
                // wrapper from being loaded.
                if (mDisposed) {
                    return;
                }
                Log.debug("URL: " + ad.getLocalIndexURL());
                mraidWebViewWrapper.load();
            }
        }.executeOnExecutor(adManager.getExecutor());
    }

    /**
     * Only an Activity context gets a notifier; for any other context null is returned and the
     * view is not disposed when its host goes away.
     */
    private ActivityLifecycleNotifier createActivityLifecycleNotifier(Context context) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity)context;
            return new ActivityLifecycleNotifier(activity) {
                @Override
                public void onActivityDestroyed() {
                    // Nothing to do after an explicit dispose; otherwise the destroyed activity
                    // forces dispose so the view's resources are released.
                    if (mDisposed) {
                        return;
                    }
                    Log.error("Owning activity destroyed, but AdView has not been disposed. Disposing.");
                    dispose();
                }
            };
        } else {
            return null;
        }
    }

    /**
     * Only for an Activity context, watching background and foreground changes through the
     * activity's Application; otherwise null.
     */
    private ApplicationLifecycle createApplicationLifecycle(final Context context) {
        if (context != null && context instanceof Activity) {
            Application application = ((Activity)context).getApplication();
            return new ApplicationLifecycle(application, new ApplicationLifecycle.Callbacks() {

                @Override
                public void onAppToBackground() {
                    // Backgrounding ends a visible impression through didDisappear, which posts it
                    // and clears mAdViewVisible, and then marks that visibility should come back.
                    if (mAdViewVisible) {
                        didDisappear();
                        mAdViewVisibleButInBackground = true;
                    }
                }

                @Override
                public void onAppToForeground() {
                    // Coming back starts a new impression with a fresh start time only if the ad
                    // was visible when the app left; the flag is cleared in either case, so a
                    // later foreground event alone does nothing.
                    if (mAdViewVisibleButInBackground) {
                        didAppear();
                    }
                    mAdViewVisibleButInBackground = false;
                }
            });
        } else {
            return null;
        }
    }

    /**
     * Adds the WebView as a child and as the content view before the copy and load begin, so
     * loadAdView can size it straight away.
     */
    private void createMraidWebView(Ad ad, RichieMraidEventProcessor eventProcessor, AdManagerInternal adManager) {
        mMraidWebViewWrapper = createMraidWebView(ad, eventProcessor);
        addView(mMraidWebViewWrapper.getWebView());
        mContentView = mMraidWebViewWrapper.getWebView();
        copyMraidAndStartLoading(ad, adManager, mMraidWebViewWrapper);
    }

    /**
     * Link clicks from the native view go to onNativeViewLinkClicked, not to the InternalListener.
     */
    private void createNativeView(JSONObject nativeAdConfig, Executor executor, Ad ad) {
        NativeView.Listener listener = new NativeView.Listener() {
            @Override
            public void onLinkClicked(String url) {
                onNativeViewLinkClicked(url);
            }
        };
        mNativeView = new NativeView(getContext(), ad, nativeAdConfig, listener, executor);
        mNativeView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mNativeView);
        mContentView = mNativeView;
        // Native views report the load right away
        if (!mAdViewLoaded && mListener != null) {
            mListener.onAdLoaded(mAd);
        }
        mAdViewLoaded = true;
    }

    /**
     * Determine the time since the ad has been visible and return it in seconds as a string.
     * @return Seconds as string, eg. "2.55".
     */
    private String getImpressionDurationAsString() {
        // Stays "0" until didAppear has set a start time; for example a start 2550 ms ago gives
        // 2550 / 1000.0 = "2.55".
        String elapsedSeconds = "0";
        if (mAdImpressionStart != null) {
            Date now = new Date();
            long durationMillis = now.getTime() - mAdImpressionStart.getTime();
            elapsedSeconds = String.valueOf((double)durationMillis / 1000.0);
        }
        return elapsedSeconds;
    }

    /**
     * Rejects a null config, a featureLevel of 0 or above AD_CONFIG_FEATURE_LEVEL and a config
     * with no "layers" key; a missing or non-integer featureLevel throws JSONException, which also
     * returns false.
     */
    private static boolean isNativeAdConfigValid(JSONObject nativeAdConfig) {
        if (nativeAdConfig == null) {
            Log.error("Missing native ad config.");
            return false;
        }
        try {
            int featureLevel = nativeAdConfig.getInt("featureLevel");
            if (featureLevel == 0 || featureLevel > AD_CONFIG_FEATURE_LEVEL) {
                Log.error("Native ad feature level " + featureLevel + " not supported");
                return false;
            }
            if (!nativeAdConfig.has("layers")) {
                Log.error("Native ad layers config is missing.");
                return false;
            }
        } catch (JSONException e) {
            Log.error("Bad native ad config.");
            return false;
        }
        return true;
    }

    /**
     * The background step only reads the config; the main-thread step picks native only when a
     * config was read and passes validation, so a missing or bad config file means MRAID, and then
     * sizes the new child to this view's current width and height at 0,0 right away.
     */
    private void loadAdView(final AdManagerInternal adManager, final Ad ad, final RichieMraidEventProcessor eventProcessor) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            public JSONObject doInBackground(Void... params) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Skips the disk read when dispose ran before the task started.
                if (mDisposed) {
                    return null;
                }
                Log.verbose("Loading native ad config from disk.");
                return loadNativeAdConfig(ad);
            }

            @Override
            public void onPostExecute(JSONObject nativeAdConfig) {
                if (mDisposed) {
                    return;
                }
                int adType;
                if (nativeAdConfig != null && isNativeAdConfigValid(nativeAdConfig)) {
                    adType = AD_TYPE_NATIVE;
                } else {
                    adType = AD_TYPE_MRAID;
                }
                switch (adType) {
                    case AD_TYPE_NATIVE:
                        createNativeView(nativeAdConfig, adManager.getExecutor(), ad);
                        setBackgroundColor(Color.BLACK);
                        break;
                    case AD_TYPE_MRAID:
                        createMraidWebView(ad, eventProcessor, adManager);
                        setBackgroundColor(Color.WHITE);
                        break;
                    default:
                        Log.error("Ad type should be mraid or native.");
                        break;
                }

                // Null only if neither branch created a view, in which case there is nothing to
                // size.
                if (mContentView != null) {
                    int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                    int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
                    mContentView.setBackgroundColor(Color.TRANSPARENT);
                    mContentView.measure(widthMeasureSpec, heightMeasureSpec);
                    mContentView.layout(0, 0, getWidth(), getHeight());
                }
            }
        }.executeOnExecutor(adManager.getExecutor());
    }

    /**
     * Reads AD_CONFIG_FILE_NAME from the ad's directory through Helpers.loadJsonObject.
     */
    private static JSONObject loadNativeAdConfig(final Ad ad) {
        File nativeAdConfigFile = new File(ad.getDir(), AD_CONFIG_FILE_NAME);
        return Helpers.loadJsonObject(nativeAdConfigFile);
    }

    /**
     * Sends the click as an MRAID open-url event under this ad's identifier; after dispose both
     * fields are null and the click is dropped.
     */
    private void onNativeViewLinkClicked(String url) {
        if (mEventProcessor != null && mAd != null) {
            mEventProcessor.postMraidOpenUrl(url, mAd.getIdentifier(), getContext());
        }
    }

    /**
     * Sends an "ad_load_failed" error analytics event carrying the current impression duration and
     * the ad identifier.
     */
    private void postError() {
        if (mAdManager == null || mAd == null) {
            Log.error("AdView has not been configured.");
            return;
        }

        try {
            JSONArray subjects = new JSONArray().put("ad_load_failed");
            JSONObject data = new JSONObject();
            data.put("duration", getImpressionDurationAsString());
            data.put("adID", mAd.getIdentifier());
            mAdManager.addErrorAnalyticsEvent(subjects, data);
        } catch (JSONException e) {
            Log.error(e);
        }
    }

    /**
     * Checks run in order: didAppear must have set a start time, the content must be loaded, and a
     * failed load sends an error event instead; only then is the impression sent.
     */
    private void postImpression(final String adIdentifier) {
        Log.debug("");
        if (mAdImpressionStart == null) {
            Log.warn("didAppear hasn't been called!");
            return;
        }

        if (!mAdViewLoaded) {
            Log.debug("Ad hasn't been loaded yet. Has configure() been called?");
            return;
        }

        if (mAdViewLoadFailed) {
            Log.debug("Loading the ad view has failed, not posting impression.");
            postError();
            return;
        }

        if (mEventProcessor == null) {
            Log.error("AdView has not been configured.");
            return;
        }

        // Built by hand, for example {"notificationType":"impression","duration":2.55}; the
        // duration is a bare number because getImpressionDurationAsString yields a decimal string.
        StringBuilder adEvent = new StringBuilder("{");
        adEvent.append("\"notificationType\":\"").append("impression").append("\",");
        adEvent.append("\"duration\":").append(getImpressionDurationAsString());
        adEvent.append("}");

        mEventProcessor.handleEventMessage("richie.analyticsevent", adEvent.toString(), null, adIdentifier, getContext());
    }

    /**
     * A callback added after the view has already appeared does not run until the next didAppear.
     */
    public void addViewDidAppearCallback(final Runnable callback) {
        mViewDidAppearCallbacks.add(callback);
    }

    public void addViewDidDisappearCallback(final Runnable callback) {
        mViewDidDisappearCallbacks.add(callback);
    }

    public void addViewDidNotAppearCallback(final Runnable callback) {
        mViewDidNotAppearCallbacks.add(callback);
    }

    /**
     * Same as the full configure with no InternalListener and an empty identifier.
     */
    public void configure(final Ad ad, final Listener listener) {
        configure(ad, listener, null, "");
    }

    /**
     * Uses the slot name as the identifier and also registers the view with the slot ad; the
     * assertion fails if the inner configure returned early on a disposed view, which leaves
     * mAdManager null.
     */
    public void configure(final SlotAdFlight slotAdFlight, final Listener listener) {
        configure(slotAdFlight.getAd(), listener, null, slotAdFlight.getSlotName());
        Assertions.assertTrue(mAdManager != null);
        mAdManager.registerAdViewWithSlotAd(this, slotAdFlight);
    }

    /**
     * An AdView is single-use: a disposed or already configured view only logs. mAdManager and
     * mEventProcessor are set before loadAdView, which passes them on to the async load.
     */
    public void configure(final Ad ad, final Listener listener, final InternalListener internalListener, final String raijaIdentifier) {
        if (mDisposed) {
            Log.error("Ad view has been disposed.");
            return;
        }
        if (mAd != null) {
            Log.error("An ad view is currently not reusable, please create a new one.");
            return;
        }
        mActivityLifecycleNotifier = createActivityLifecycleNotifier(getContext());
        mApplicationLifecycle = createApplicationLifecycle(getContext());
        mAdManager = ad.getAdManagerInternal();
        mAd = ad;
        mListener = listener;
        mInternalListener = internalListener;
        mEventProcessor = mAdManager.getEventProcessor();
        mAdManager.registerAdView(this, raijaIdentifier);
        loadAdView(mAdManager, mAd, mEventProcessor);
    }

    /**
     * Sends console, event and link callbacks to the InternalListener when one is set; consent,
     * sign-in, swiping, custom view and close callbacks do nothing, and no request is intercepted.
     * The page URL is the ad's local index.
     */
    private MraidWebViewWrapper createMraidWebView(final Ad ad, RichieMraidEventProcessor eventProcessor) {
        MraidWebViewWrapper wrapper = new MraidWebViewWrapper(getContext(), eventProcessor, ad);
        wrapper.getWebView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        wrapper.setListener(new MraidWebViewWrapper.Listener() {

            @Override
            public void onConsoleMessage(String message) {
                if (mInternalListener != null) {
                    mInternalListener.onConsoleMessage(message);
                }
            }

            @Override
            public void onEventReceived(String url, String jsonObject) {
                Log.debug(url + ", " + jsonObject);
                if (mInternalListener != null) {
                    mInternalListener.onEventReceived(url, jsonObject);
                }
            }

            @Override
            public void onLinkClicked(String url) {
                if (mInternalListener != null) {
                    mInternalListener.onLinkClicked(url);
                }
            }

            @Override
            public void onSetConsent(String jsonObject) {
            }

            @Override
            public void onOpenSignIn() {
            }

            @Override
            public void onSetSwipingEnabled(boolean enable) {
            }

            @Override
            public void onWebViewLoadFailed(int errorCode, String description, String failingUrl) {
                Log.debug("");
                // Only recorded here; the next postImpression reports the failure.
                AdView.this.mAdViewLoadFailed = true;
            }

            @Override
            public void onWebViewLoaded(boolean localUrlLoaded) {
                Log.debug("");
                if (AdView.this.mDisposed) {
                    return;
                }
                if (localUrlLoaded) {
                    // A local page load always counts as a new load.
                    mAdViewLoaded = false;
                }
                // If the view has already appeared but the local content is only async-loaded, then fake a didAppear() for the MraidWebViewWrapper.
                if (mAdViewVisible && !mAdViewLoaded) {
                    wrapper.didAppear();
                }
                // A local page load clears mAdViewLoaded first, so each such load fires onAdLoaded
                // again.
                if (!mAdViewLoaded && mListener != null) {
                    mListener.onAdLoaded(mAd);
                }
                mAdViewLoaded = true;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return null;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean contentInterceptedByClient(String url) {
                return false;
            }

            @Override
            public boolean skipOverrideUrlLoading(View view, String url) {
                return false;
            }
        });
        wrapper.setUrl(ad.getLocalIndexURL());
        return wrapper;
    }

    // View needs to be visible to the user before viewDidAppear can be called.
    public void didAppear() {
        // Does nothing while already visible, after dispose or before configure.
        Log.debug("");
        if (mDisposed) {
            Log.error("Ad view has been disposed.");
            return;
        }
        if (mAdViewVisible) {
            Log.debug("Ad view has already been marked visible.");
            return;
        }
        if (mAd == null) {
            Log.error("AdView has not been configured.");
            return;
        }
        if (mMraidWebViewWrapper != null) {
            // Indicate MRAID viewable and ready state changes.
            mMraidWebViewWrapper.didAppear();
        }
        // Replaced on every appear, so each impression's duration is measured from its own start.
        mAdImpressionStart = new Date();
        mAdViewVisible = true;
        mAdViewShown = true;
        for (Runnable viewDidAppearCallback : mViewDidAppearCallbacks) {
            viewDidAppearCallback.run();
        }
    }

    public void didDisappear() {
        // Posts the impression while the start time still belongs to this appearance, and only
        // then clears visibility and runs the callbacks.
        Log.debug("");
        if (mDisposed) {
            Log.error("Ad view has been disposed.");
            return;
        }
        if (!mAdViewVisible) {
            Log.debug("Ad view is not visible.");
            return;
        }
        if (mAd == null) {
            Log.error("AdView has not been configured.");
            return;
        }
        if (mMraidWebViewWrapper != null) {
            // Indicate MRAID viewable state change.
            mMraidWebViewWrapper.didDisappear();
        }
        postImpression(mAd.getIdentifier());
        mAdViewVisible = false;
        for (Runnable viewDidDisappearCallback : mViewDidDisappearCallbacks) {
            viewDidDisappearCallback.run();
        }
    }

    public void dispose() {
        // After this has run once, every later call of dispose, didAppear or didDisappear only
        // logs and returns.
        Log.debug("");
        if (mDisposed) {
            Log.error("Ad view has been disposed.");
            return;
        }
        // Until configure has been called, dispose returns here without setting mDisposed.
        if (mAd == null) {
            // Nothing has been set up yet; a pending config load sees mDisposed once set below
            // and creates no views.
            Log.error("AdView has not been configured.");
            return;
        }
        // Run only when the ad view has never been shown.
        if (!mAdViewShown) {
            for (Runnable viewNotAppearedCallback : mViewDidNotAppearCallbacks) {
                viewNotAppearedCallback.run();
            }
        }
        if (mMraidWebViewWrapper != null) {
            mMraidWebViewWrapper.dispose();
            mMraidWebViewWrapper = null;
        }
        if (mNativeView != null) {
            mNativeView.dispose();
            mNativeView = null;
        }
        if (mActivityLifecycleNotifier != null) {
            mActivityLifecycleNotifier.stopListeningForActivityLifecycleCallbacks();
            mActivityLifecycleNotifier = null;
        }
        if (mApplicationLifecycle != null) {
            mApplicationLifecycle.stopListeningForApplicationLifecycleCallbacks();
            mApplicationLifecycle = null;
        }
        mEventProcessor = null;
        mAdManager = null;
        mListener = null;
        mAd = null;
        mViewDidAppearCallbacks.clear();
        mViewDidDisappearCallbacks.clear();
        mViewDidNotAppearCallbacks.clear();
        // Set last, after all references are dropped; async tasks that finish later see it and
        // stop.
        mDisposed = true;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (!mDisposed) {
                throw new IllegalStateException("Ad view has not been disposed properly!");
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Null for a native ad, before the MRAID view is built and after dispose.
     */
    public WebViewWrapper getWebViewWrapper() {
        if (mMraidWebViewWrapper != null)
            return mMraidWebViewWrapper.getWebViewWrapper();
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mDisposed) {
            return;
        }

        if (mAd == null) {
            Log.error("AdView has not been configured.");
            return;
        }

        if (mAdViewVisible) {
            postImpression(mAd.getIdentifier());
            mAdViewVisible = false;
        }
    }
}
