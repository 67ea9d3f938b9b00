/*
 * Downloads a batch of ad packages into one container directory through AdManager, and reports
 * each result, the total byte progress and one finished event to a Listener. Callers run
 * prepareForLoadingAds, then queueAd for each ad, then setListener and startLoading. The code
 * throws if preparing after ads are queued, queueing after loading has started, or starting twice
 * or without a listener. startLoading registers a persistent AdManager listener that ignores
 * events for other directories or unqueued identifiers, and moves each AdState through its states.
 * Once every ad is LOADED or FAILED, a final progress report is posted and then onFinished. cancel
 * and invalidate both detach from AdManager; cancel also deletes ads that are still loading.
 */
package fi.selbenix.maggio.reader.loading;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class AdLoader {
    private final AdManager mAdManager;
    private File mContainerDir;
    private Listener mListener;
    private AdManager.PersistentListener mPersistentListener;
    /**
     * One entry per queued ad, keyed by identifier. Entries are never removed, and
     * prepareForLoadingAds rejects a non-empty map, so one loader handles only one batch.
     */
    private final HashMap<String, AdState> mAdStates = new HashMap<>();
    /**
     * startLoading sets this; only cancel clears it.
     */
    private boolean mIsLoading = false;
    private boolean mCancelled = false;

    public static class AdState {
        private long mDownloadedBytes;
        private long mExpectedSize;
        private String mIdentifier;
        private URL mPackageURL;
        private State mState;

        /**
         * UNKNOWN lasts until AdManager reports on the ad or finds it already loaded. LOADED and
         * FAILED are the only states that count as done.
         */
        public enum State {
            UNKNOWN,
            LOCAL_COPYING,
            WAITING_DOWNLOAD_START,
            DOWNLOADING,
            LOADED,
            FAILED
        }

        public long getDownloadedBytes() {
            return this.mDownloadedBytes;
        }

        public long getExpectedSize() {
            return this.mExpectedSize;
        }

        public String getIdentifier() {
            return this.mIdentifier;
        }

        public URL getPackageURL() {
            return this.mPackageURL;
        }

        public State getState() {
            return this.mState;
        }

        public void setDownloadedBytes(long downloadedBytes) {
            this.mDownloadedBytes = downloadedBytes;
        }

        public void setExpectedSize(long expectedSize) {
            this.mExpectedSize = expectedSize;
        }

        public void setIdentifier(String identifier) {
            this.mIdentifier = identifier;
        }

        public void setPackageURL(URL url) {
            this.mPackageURL = url;
        }

        public void setState(State state) {
            this.mState = state;
        }

        @Override
        public String toString() {
            // Uses Object's identity hash, so two states for the same ad still print differently.
            return "AdInfo@" + Integer.toHexString(super.hashCode()) + "{ identifier='" + this.mIdentifier + "', url='" + this.mPackageURL + "', size=" + this.mExpectedSize + ", state=" + this.mState + " }";
        }
    }

    public AdLoader(AdManager adManager) {
        this.mAdManager = adManager;
    }

    /**
     * Can fire from inside startLoading when every ad was already present. It also fires when
     * nothing was queued, since an empty map counts as done.
     */
    private void checkForCompletion() {
        if (isAllDone()) {
            postOnDownloadProgress();
            postOnFinished();
        }
    }

    /**
     * The second loop decides the result. It returns false at the first ad that is neither LOADED
     * nor FAILED, and true for an empty map.
     */
    private boolean isAllDone() {
        for (AdState adState : this.mAdStates.values()) {
            if (adState.getState() != AdState.State.LOADED || adState.getState() != AdState.State.FAILED) {
                break;
            }
        }
        for (AdState adState : this.mAdStates.values()) {
            AdState.State state = adState.getState();
            if (state != AdState.State.LOADED && state != AdState.State.FAILED) {
                return false;
            }
        }
        return true;
    }

    private void postOnAdLoadFailed(String identifier) {
        Listener listener = this.mListener;
        if (listener != null) {
            listener.onAdLoadFailed(this, identifier);
        }
    }

    private void postOnAdLoaded(String identifier) {
        Listener listener = this.mListener;
        if (listener != null) {
            listener.onAdLoaded(this, identifier);
        }
    }

    /**
     * Only ads with a positive expected size are counted. LOADED, DOWNLOADING and
     * WAITING_DOWNLOAD_START ads add their downloaded and expected bytes. FAILED ads add their
     * expected size to both totals, and UNKNOWN or LOCAL_COPYING ads add nothing. Example: A at
     * 400 of 1000 bytes plus a failed B of 500 gives 900 of 1500.
     */
    private void postOnDownloadProgress() {
        long downloadedBytes = 0;
        long expectedBytes = 0;
        for (AdState adState : this.mAdStates.values()) {
            AdState.State state = adState.getState();
            if (state != AdState.State.LOADED && state != AdState.State.DOWNLOADING && state != AdState.State.WAITING_DOWNLOAD_START) {
                // Failed ads count as fully downloaded so that progress can reach completion.
                if (state == AdState.State.FAILED && adState.getExpectedSize() > 0) {
                    downloadedBytes += adState.getExpectedSize();
                    expectedBytes += adState.getExpectedSize();
                }
            } else if (adState.getExpectedSize() > 0) {
                downloadedBytes += adState.getDownloadedBytes();
                expectedBytes += adState.getExpectedSize();
            }
        }
        Listener listener = this.mListener;
        if (listener != null) {
            listener.onDownloadProgress(this, downloadedBytes, expectedBytes);
        }
    }

    /**
     * Holds progress back until every ad has left UNKNOWN. Otherwise the total would grow as ads
     * start and the fraction would jump backwards.
     */
    private void postOnDownloadProgressIfAllAdStatesAreKnown() {
        for (AdState adState : this.mAdStates.values()) {
            if (adState.getState() == AdState.State.UNKNOWN) {
                return;
            }
        }
        postOnDownloadProgress();
    }

    /**
     * hasFailures is true as soon as any ad is FAILED, even if the others loaded.
     */
    private void postOnFinished() {
        boolean hasFailures;
        Iterator<AdState> it = this.mAdStates.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                hasFailures = false;
                break;
            } else if (it.next().getState() == AdState.State.FAILED) {
                hasFailures = true;
                break;
            }
        }
        Listener listener = this.mListener;
        if (listener != null) {
            listener.onFinished(this, hasFailures);
        }
    }

    /**
     * The listener is cleared first, so no callbacks follow. Only ads AdManager still reports as
     * loading into this directory are deleted; loaded ones stay. The queued states remain, so
     * prepareForLoadingAds still throws afterwards.
     */
    public void cancel() {
        Assertions.assertMainThread();
        this.mIsLoading = false;
        this.mCancelled = true;
        this.mListener = null;
        this.mAdManager.removePersistentListener(this.mPersistentListener);
        this.mPersistentListener = null;
        for (AdState adState : this.mAdStates.values()) {
            if (this.mAdManager.isLoadingAd(adState.getIdentifier(), this.mContainerDir)) {
                this.mAdManager.deleteAd(adState.getIdentifier(), this.mContainerDir);
            }
        }
    }

    /**
     * Detaches like cancel, but leaves loads running in AdManager, deletes nothing and keeps
     * mIsLoading set.
     */
    public void invalidate() {
        this.mCancelled = true;
        this.mListener = null;
        this.mAdManager.removePersistentListener(this.mPersistentListener);
        this.mPersistentListener = null;
    }

    /**
     * The directory must already exist, and nothing may be queued or loading yet. Every AdManager
     * call and event filter uses this directory.
     */
    public void prepareForLoadingAds(File containerDir) {
        if (containerDir == null) {
            throw new IllegalArgumentException("containerDir must not be null");
        } else if (!containerDir.exists()) {
            throw new IllegalArgumentException("containerDir must exist");
        } else if (this.mIsLoading) {
            throw new IllegalStateException("Is already loading");
        } else if (this.mAdStates.size() > 0) {
            throw new IllegalStateException("Loading already prepared");
        } else {
            this.mContainerDir = containerDir;
        }
    }

    /**
     * byteSize may be 0 or negative when unknown. In that case the size AdManager reports later
     * fills it in. A duplicate identifier throws.
     */
    public void queueAd(String adIdentifier, URL url, long byteSize) {
        if (this.mIsLoading) {
            throw new IllegalStateException("Is already loading, can't add ads");
        } else if (this.mAdStates.get(adIdentifier) != null) {
            throw new IllegalStateException("Already queued ad with identifier");
        } else {
            AdState adState = new AdState();
            adState.setIdentifier(adIdentifier);
            adState.setPackageURL(url);
            adState.setDownloadedBytes(0L);
            adState.setExpectedSize(byteSize);
            adState.setState(AdState.State.UNKNOWN);
            this.mAdStates.put(adIdentifier, adState);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Must run on the main thread with a listener already set. All AdState changes come through
     * the callbacks below, or the loop here.
     */
    public void startLoading() {
        Assertions.assertMainThread();
        if (this.mIsLoading) {
            throw new IllegalStateException("Is already loading");
        } else if (this.mListener == null) {
            throw new IllegalStateException("Listener must not be null");
        } else {
            this.mIsLoading = true;
            this.mPersistentListener = new AdManager.PersistentListener() {
                @Override
                public void onDownloadProgress(String identifier, File containerDir, long downloadedBytes, long expectedBytes) {
                    // The persistent listener hears every AdManager load, so events for another
                    // directory or for an ad not in this batch are dropped.
                    if (!AdLoader.this.mContainerDir.equals(containerDir) || AdLoader.this.mAdStates.get(identifier) == null) {
                        return;
                    }
                    Log.debug("onDownloadProgress " + identifier + ": " + downloadedBytes + "/" + expectedBytes);
                    AdState adState = AdLoader.this.mAdStates.get(identifier);
                    adState.setDownloadedBytes(downloadedBytes);
                    // A reported size is adopted only when none was queued, so a positive queued
                    // size always wins.
                    if (expectedBytes > 0 && adState.getExpectedSize() <= 0) {
                        adState.setExpectedSize(expectedBytes);
                    }
                    AdLoader.this.postOnDownloadProgressIfAllAdStatesAreKnown();
                }

                @Override
                public void onDownloadStarted(String identifier, File containerDir) {
                    if (!AdLoader.this.mContainerDir.equals(containerDir) || AdLoader.this.mAdStates.get(identifier) == null) {
                        return;
                    }
                    Log.debug("onDownloadStarted " + identifier);
                    AdLoader.this.mAdStates.get(identifier).setState(AdState.State.DOWNLOADING);
                }

                @Override
                public void onLoadFailed(String identifier, File containerDir) {
                    if (!AdLoader.this.mContainerDir.equals(containerDir) || AdLoader.this.mAdStates.get(identifier) == null) {
                        return;
                    }
                    Log.warn("onLoadFailed " + identifier);
                    AdLoader.this.mAdStates.get(identifier).setState(AdState.State.FAILED);
                    AdLoader.this.postOnAdLoadFailed(identifier);
                    AdLoader.this.checkForCompletion();
                }

                @Override
                public void onLoadStarted(String identifier, File containerDir) {
                    if (!AdLoader.this.mContainerDir.equals(containerDir) || AdLoader.this.mAdStates.get(identifier) == null) {
                        return;
                    }
                    AdState adState = AdLoader.this.mAdStates.get(identifier);
                    Log.info("onLoadStarted " + identifier + ", expected size " + (adState.getExpectedSize() / 1024) + " kB");
                    adState.setState(AdState.State.WAITING_DOWNLOAD_START);
                }

                @Override
                public void onLoaded(String identifier, File containerDir) {
                    if (!AdLoader.this.mContainerDir.equals(containerDir) || AdLoader.this.mAdStates.get(identifier) == null) {
                        return;
                    }
                    Log.info("onLoaded " + identifier);
                    AdState adState = AdLoader.this.mAdStates.get(identifier);
                    adState.setState(AdState.State.LOADED);
                    // Marks a loaded ad as fully downloaded, so the progress totals reach their
                    // maximum.
                    if (adState.getExpectedSize() > 0) {
                        adState.setDownloadedBytes(adState.getExpectedSize());
                    }
                    AdLoader.this.postOnAdLoaded(identifier);
                    AdLoader.this.checkForCompletion();
                }

                @Override
                public void onLocalCopyStarted(String identifier, File containerDir) {
                    if (!AdLoader.this.mContainerDir.equals(containerDir) || AdLoader.this.mAdStates.get(identifier) == null) {
                        return;
                    }
                    Log.debug("onLocalCopyStarted " + identifier);
                    AdLoader.this.mAdStates.get(identifier).setState(AdState.State.LOCAL_COPYING);
                }
            };
            this.mAdManager.addPersistentListener(this.mPersistentListener);
            for (AdState adState : this.mAdStates.values()) {
                // loadAd takes the size as an int, so larger sizes are logged before the narrowing
                // cast.
                if (adState.getExpectedSize() > 2147483647L) {
                    Log.error("Ad size is larger than Integer.MAX_VALUE, ad '" + adState + "'.");
                }
                // Ads already in the directory are marked LOADED and reported without asking
                // AdManager to load them.
                if (this.mAdManager.hasLoadedAd(adState.getIdentifier(), this.mContainerDir)) {
                    adState.setState(AdState.State.LOADED);
                    if (adState.getExpectedSize() > 0) {
                        adState.setDownloadedBytes(adState.getExpectedSize());
                    }
                    postOnAdLoaded(adState.getIdentifier());
                } else {
                    this.mAdManager.loadAd(adState.getIdentifier(), adState.getPackageURL(), (int) adState.getExpectedSize(), this.mContainerDir);
                }
            }
            // Covers batches where every ad was already present, since no AdManager event would
            // arrive to trigger completion.
            checkForCompletion();
        }
    }

    /**
     * Callbacks run on whatever thread AdManager uses for its events, and stop once cancel or
     * invalidate clears the listener.
     */
    public interface Listener {
        void onAdLoadFailed(AdLoader adLoader, String identifier);

        void onAdLoaded(AdLoader adLoader, String identifier);

        void onDownloadProgress(AdLoader adLoader, long downloadedBytes, long expectedBytes);

        void onFinished(AdLoader adLoader, boolean hasFailures);
    }
}
