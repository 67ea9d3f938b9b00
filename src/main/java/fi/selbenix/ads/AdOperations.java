/*
 * Loads ad packages into container directories. A load request takes one of three paths: it copies
 * an ad already known under the same URL, downloads a zip through the download queue and unpacks
 * it, or reports an ad that is already on disk. AdStates updates and AdManager callbacks are made
 * from the main thread. Unzipping, copying and disk deletion run in order on one background
 * handler thread, and each result is posted back to the main handler. New ads whose source is
 * still downloading wait in a queue, and one waiting ad is retried each time a download, unzip or
 * copy finishes. While a copy runs, its source container is marked busy, and deleteContainer polls
 * until that mark is cleared.
 */
package fi.selbenix.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.common.extraction.Unzip;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class AdOperations {
    private final IUrlDownloadQueue mDownloadQueue;
    private final Handler mMainThreadHandler;
    private final Handler mBackgroundThreadHandler;

    private final AdStates mAdStates;

    private final AdManager mAdManager;

    /**
     * Holds the source container of the most recently started copy while any copy is pending. It
     * is written under this object's lock but read without the lock by waitUntilContainerIsFree,
     * which may poll from a thread other than the one that wrote it.
     */
    private volatile File mBlockingContainerDir;
    /**
     * Counts copies that have been posted but have not finished, guarded by this object's lock.
     * The blocking directory is cleared only when the count returns to zero. For example, copies
     * from containers A then B give dir B with count 2; after one ends the count is 1 and dir is
     * still B; after both end, dir is null.
     */
    private int mPendingCopyCount;
    /**
     * New ads whose matching URL source was still DOWNLOADING when requested. Only main-thread
     * code touches this list; checkForDeferredAds takes them out one at a time.
     */
    private final List<Ad> mDeferredCopyAds = new ArrayList<>();

    public AdOperations(AdManager adManager, AdStates adStates, IUrlDownloadQueue downloadQueue) {
        mAdManager = adManager;

        final HandlerThread backgroundThread = new HandlerThread("fi.selbenix.ads.adoperations");
        backgroundThread.start();
        mBackgroundThreadHandler = new Handler(backgroundThread.getLooper());

        // Setting the priority as the first message on the looper means it applies before any
        // later disk work posted to this thread.
        mBackgroundThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
        });

        mAdStates = adStates;
        mDownloadQueue = downloadQueue;

        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the main thread after onAdDownloadCompletion accepted the download. The unzip runs
     * on the background thread, and the outcome is applied back on the main thread. Success marks
     * the ad EXISTS and reports it loaded; failure drops its state entry and reports a failed
     * load.
     */
    private void adDownloaded(final Ad ad, final URLDownload download) {
        Log.debug("Downloaded file with length: " + download.getReceivedTotalLength());

        mBackgroundThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                File destinationFile = download.getDestinationFile();
                if (destinationFile == null) {
                    Log.error("Destination file is null!");
                    return;
                }

                final boolean unzippedSuccessfully = unzipAd(destinationFile, ad);

                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ad may be deleted, or its container removed, while unzipping. In
                        // that case the result is discarded, but the deferred queue still
                        // advances.
                        if (adHasBeenDeleted(ad)) {
                            checkForDeferredAds();
                            return;
                        }

                        if (unzippedSuccessfully) {
                            mAdStates.setState(Ad.State.EXISTS, ad.getIdentifier(), ad.getContainerDir());
                            mAdManager.postOnLoaded(ad.getIdentifier(), ad.getContainerDir());
                        } else {
                            Log.error("Unzip failed for ad '" + ad + "'.");
                            mAdStates.removeAd(ad.getIdentifier(), ad.getContainerDir());

                            mAdManager.postOnLoadFailed(ad.getIdentifier(), ad.getContainerDir());
                        }

                        checkForDeferredAds();
                    }
                });
            }
        });
    }

    /**
     * Looks up the current AdStates entry for the identifier and container rather than the passed
     * object. A missing entry or a DELETED entry both count as deleted.
     */
    private boolean adHasBeenDeleted(Ad ad) {
        Ad stateAd = mAdStates.getAd(ad.getIdentifier(), ad.getContainerDir());
        return stateAd == null || stateAd.getState() == Ad.State.DELETED;
    }

    /**
     * Returns true only after cancelling, so the callers can report failure and stop handling this
     * event.
     */
    private boolean cancelDownloadIfNeeded(URLDownload download, Ad ad) {
        if (adHasBeenDeleted(ad)) {
            Log.debug("Ad no longer exists.");
            download.cancel();
            return true;
        }

        return false;
    }

    /**
     * Takes the oldest deferred ad, skipping deleted ones by recursing once per skipped entry. The
     * first live ad is run through loadAd again, so the copy-or-defer decision is remade against
     * the current states. If its source is still downloading, it is deferred again.
     */
    private void checkForDeferredAds() {
        if (mDeferredCopyAds.size() == 0) {
            //no deferred ads
            return;
        }

        //start deferred ad loading
        Log.debug("Deferred ads exist.");
        Ad deferredAd = mDeferredCopyAds.remove(0);
        if (adHasBeenDeleted(deferredAd)) {
            checkForDeferredAds();
            return;
        }
        loadAd(deferredAd);
    }

    /**
     * The busy mark and counter are set under the lock before the copy is posted. A
     * deleteContainer call right after this therefore already sees the source container as busy.
     * COPYING state and the start callback happen on the calling thread, before any disk work.
     */
    private void copyExistingAd(final Ad adToCopy, final Ad newAd) {
        synchronized (this) {
            mBlockingContainerDir = adToCopy.getContainerDir();
            mPendingCopyCount++;
        }

        Log.debug("Copying ad '" + adToCopy.getIdentifier() + "' to '" + newAd.getIdentifier()
                + "'...");

        mAdStates.setState(Ad.State.COPYING, newAd.getIdentifier(), newAd.getContainerDir());
        mAdManager.postOnLocalCopyStarted(newAd.getIdentifier(), newAd.getContainerDir());

        mBackgroundThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final boolean copiedSuccessfully = performAdCopy(adToCopy, newAd);

                // Cleared on the background thread once the last queued copy ends, before the
                // result is applied. This is what releases waitUntilContainerIsFree.
                synchronized (AdOperations.this) {
                    // The count drops whether or not the copy succeeded, so a failed copy still
                    // releases the container.
                    if (--mPendingCopyCount == 0) {
                        mBlockingContainerDir = null;
                    }
                }

                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adHasBeenDeleted(newAd)) {
                            checkForDeferredAds();
                            return;
                        }

                        if (copiedSuccessfully) {
                            mAdStates.setState(Ad.State.EXISTS, newAd.getIdentifier(), newAd.getContainerDir());
                            mAdManager.postOnLoaded(newAd.getIdentifier(), newAd.getContainerDir());
                        } else {
                            Log.error("Local copy failed for ad '" + newAd + "'.");
                            // On failure the ad is put back to NEW instead of being removed, so it
                            // stays registered under its identifier and container.
                            mAdStates.setState(Ad.State.NEW, newAd.getIdentifier(), newAd.getContainerDir());
                            mAdManager.postOnLoadFailed(newAd.getIdentifier(), newAd.getContainerDir());
                        }

                        checkForDeferredAds();
                    }
                });
            }
        });
    }

    /**
     * Each call registers a new Ad with AdStates, so callers rely on it to make the ad visible to
     * getAd, isLoadingAd and URL lookups.
     */
    private Ad createNewAd(String identifier, URL remoteUrl, long byteSize, final File containerDir) {
        Ad ad = new Ad(identifier, remoteUrl, containerDir, mAdManager);
        ad.setByteSize(byteSize);
        mAdStates.add(ad);
        return ad;
    }

    private void downloadAd(final Ad ad) {
        // DOWNLOADING is set before anything else. Later requests for the same URL then defer
        // instead of starting a second download, and isLoadingAd reports true.
        mAdStates.setState(Ad.State.DOWNLOADING, ad.getIdentifier(), ad.getContainerDir());

        File tmpDir = ad.getTempDir();
        if (!tmpDir.exists()) {
            if (!tmpDir.mkdirs()) {
                Log.error("Could not create temp directory: " + tmpDir.getAbsolutePath());
                mAdStates.removeAd(ad.getIdentifier(), ad.getContainerDir());
                mAdManager.postOnLoadFailed(ad.getIdentifier(), ad.getContainerDir());
                return;
            }
        }

        // The zip is named after the identifier inside the ad's temp dir. unzipAd extracts it into
        // a sibling temp directory with the same identifier and then moves that directory into the
        // container.
        final File file = new File(ad.getTempDir(), ad.getIdentifier() + ".zip");

        //download the ad package into the temp directory
        URLDownload download = mDownloadQueue.getUrlDownloadFactory().downloadToFile(ad.getRemoteURL(), file);
        download.setListener(new URLDownload.Listener() {
            // Ensures completion is handled at most once for this download, even if the listener
            // is told of completion more than once.
            private boolean mDownloadCompleted = false;

            @Override
            public void onStart(URLDownload download) {
                onAdDownloadStart(download, ad);
            }

            @Override
            public void onDownloadProgress(URLDownload download) {
                onAdDownloadProgress(download, ad);
            }

            @Override
            public void onCompletion(URLDownload download, boolean success, Exception exception) {
                if (mDownloadCompleted) {
                    return;
                }

                mDownloadCompleted = true;

                onAdDownloadCompletion(download, success, ad);
            }
        });

        mDownloadQueue.queueDownload(download);
    }

    /**
     * A download is accepted only when all of these hold: success is reported, the HTTP status is
     * 200 or 206, the byte count matches a positive declared size, and the ad is still live. For
     * example, with byteSize 5000 and 4800 received, it fails. With byteSize 0, the length check
     * is skipped.
     */
    private void onAdDownloadCompletion(URLDownload download, boolean success, Ad ad) {
        Assertions.assertMainThread();

        boolean adNoLongerExists = adHasBeenDeleted(ad);
        if (adNoLongerExists) {
            Log.debug("Ad no longer exists.");

            //cleanup
            File destinationFile = download.getDestinationFile();
            // A deleted ad has its package file removed here and then still falls into the failure
            // branch below, because adNoLongerExists is part of that test.
            if (destinationFile == null || !destinationFile.delete()) {
                Log.warn("Could not delete ad package.");
            }
        }

        boolean receivedEnoughBytes = true;

        if (ad.getByteSize() > 0 && download.getReceivedTotalLength() != ad.getByteSize()) {
            receivedEnoughBytes = false;
        }

        boolean validResponseCode = true;

        if (download.getHttpStatusCode() != 200 && download.getHttpStatusCode() != 206) {
            //not OK response
            validResponseCode = false;
        }

        if (!success || !validResponseCode || !receivedEnoughBytes || adNoLongerExists) {
            Log.error("Download from URL '" + download.getURL() + "' failed for ad '" + ad + "'.");
            mAdStates.removeAd(ad.getIdentifier(), ad.getContainerDir());

            mAdManager.postOnLoadFailed(ad.getIdentifier(), ad.getContainerDir());
            checkForDeferredAds();
            return;
        }

        adDownloaded(ad, download);
    }

    private void onAdDownloadProgress(URLDownload download, Ad ad) {
        Assertions.assertMainThread();

        // The state entry is not removed here, because adHasBeenDeleted being true means it is
        // already gone or DELETED.
        if (cancelDownloadIfNeeded(download, ad)) {
            mAdManager.postOnLoadFailed(ad.getIdentifier(), ad.getContainerDir());
            return;
        }

        // The total is the declared size, else the length the download expects, else -1 for
        // unknown. For example, byteSize 0 and expected length 0 give -1.
        long totalLength = ad.getByteSize();
        if (totalLength <= 0) {
            totalLength = download.getExpectedTotalContentLength();
        }
        if (totalLength <= 0) {
            totalLength = -1;
        }

        mAdManager.postOnDownloadProgress(ad.getIdentifier(), ad.getContainerDir(), download.getReceivedTotalLength(), totalLength);
    }

    private void onAdDownloadStart(URLDownload download, Ad ad) {
        Assertions.assertMainThread();

        if (cancelDownloadIfNeeded(download, ad)) {
            mAdManager.postOnLoadFailed(ad.getIdentifier(), ad.getContainerDir());
            return;
        }

        mAdManager.postOnDownloadStarted(ad.getIdentifier(), ad.getContainerDir());
    }

    /**
     * Runs only off the main thread. When a copy fails, the target directory is deleted so that no
     * partial ad remains under the new identifier.
     */
    private static boolean performAdCopy(Ad adToCopy, Ad newAd) {
        Assertions.assertNotMainThread();

        boolean copiedSuccessfully = Helpers.copyDirectory(adToCopy.getDir(), newAd.getDir());

        if (!copiedSuccessfully) {
            Log.error("Error while copying '" + adToCopy.getDir().getPath() + "' to '" + newAd.getDir().getPath() + "', deleting target.");

            if (!Helpers.deleteDirectory(newAd.getDir())) {
                Log.error("Could not delete '" + newAd.getDir().getPath() + "'.");
            }
        }

        return copiedSuccessfully;
    }

    /**
     * The state entry is removed at once, on the calling thread, so in-flight callbacks see the ad
     * as deleted straight away. The disk removal is queued on the background thread, so it runs
     * after any unzip or copy already posted there.
     */
    private void performDeleteAd(final String identifier, final File containerDir) {
        Log.debug("Deleting ad '" + identifier + "' from container: " + containerDir.getPath());

        //remove from states
        mAdStates.removeAd(identifier, containerDir);

        //remove from disk
        mBackgroundThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is the same container/identifier path that unzipAd moves extracted ads
                // into.
                File adDir = new File(containerDir, identifier);
                if (!adDir.exists()) {
                    Log.warn("No ad with identifier '" + identifier + "' found in container: " + containerDir.getPath());
                    return;
                }

                if (Helpers.deleteDirectory(adDir)) {
                    Log.debug("Ad '" + identifier + "' deleted.");
                } else {
                    Log.error("Could not delete " + adDir.getPath());
                }
            }
        });
    }

    /**
     * Extracts into temp/identifier, deletes the zip, and asks AdManager to copy MRAID into the
     * temp dir. It then replaces any existing container/identifier directory and renames the
     * extracted directory into place. Only a failed extraction, a failed parent creation or a
     * failed rename return false; the other failures are only logged.
     */
    private boolean unzipAd(File file, Ad ad) {
        Assertions.assertNotMainThread();

        File tempDir = new File(ad.getTempDir(), ad.getIdentifier());

        boolean unzipped = new Unzip().extract(file, tempDir);
        if (!unzipped) {
            Log.error("Unzipping of ad failed: " + file);
            return false;
        }

        if (!file.delete()) {
            Log.error("Could not delete file: " + file.getName());
        }

        if (!mAdManager.copyMraid(ad.getIdentifier(), ad.getTempDir())) {
            Log.error("Could not copy MRAID to " + ad.getTempDir().getPath());
        }

        File dir = new File(ad.getContainerDir(), ad.getIdentifier());
        if (dir.exists()) {
            Log.debug("Ad directory already exists, deleting.");

            if (!Helpers.deleteDirectory(dir)) {
                Log.error("Could not delete directory: " + dir.getName());
            }
        }

        if (!dir.getParentFile().exists()) {
            //make sure the parent directory exists, otherwise rename call below will fail

            Log.debug("trying to rename to dir where parent dir does not exist, creating: " + dir.getParentFile());
            if (!dir.getParentFile().mkdirs()) {
                Log.error("Could not create parent dir.");
                return false;
            }
        }

        // The rename is the one step that places the finished ad in the container. Before it, the
        // container no longer holds a directory for this identifier.
        if (!tempDir.renameTo(dir)) {
            Log.error("Could not move ad from temp to container, failed to rename directory: " + tempDir + " to: " + dir);
            return false;
        }

        return true;
    }

    private void verifyAllAds() {
        Log.error("Ad state mismatch! Verifying all ad states. This has likely happened because a container directory has been deleted without calling deleteContainer().");

        mAdStates.verifyAllAds();
    }

    /**
     * Blocks the calling thread, checking every 100 ms while the busy mark equals this container.
     * It returns at once for any other container or when no copy is pending. An interrupt is
     * logged and the polling continues.
     */
    private void waitUntilContainerIsFree(File containerDir) {
        while (true) {
            File blockingContainerDir = mBlockingContainerDir;
            if (blockingContainerDir == null || !blockingContainerDir.equals(containerDir)) {
                return;
            }
            //container being modified on disk, wait until it's done
            try {
                //noinspection BusyWait
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.error(e);
            }
        }
    }

    public void deleteAd(final String identifier, final File containerDir) {
        Assertions.assertMainThread();

        performDeleteAd(identifier, containerDir);
    }

    /**
     * Only removes the state entries for the container; it does not touch the disk.
     */
    public void deleteContainer(final File containerDir) {
        //wait until the copying is done in this container
        waitUntilContainerIsFree(containerDir);

        //delete container state
        mAdStates.removeContainer(containerDir);
    }

    /**
     * Returns an ad only when its state is EXISTS and its directory is present. If the state says
     * EXISTS but the directory is gone, every ad is re-verified and null is returned.
     */
    public Ad getAd(String identifier, File containerDir) {
        Assertions.assertMainThread();

        Ad ad = mAdStates.getAd(identifier, containerDir);
        if (ad == null) {
            Log.debug("Ad does not exist.");
            return null;
        }

        if (ad.getState() != Ad.State.EXISTS) {
            Log.debug("Ad does not exist on disk yet or has been deleted.");
            return null;
        }

        if (!ad.getDir().exists()) {
            verifyAllAds();
            return null;
        }

        return ad;
    }

    public boolean isLoadingAd(String identifier, File containerDir) {
        Ad.State state = mAdStates.getState(identifier, containerDir);

        boolean containsAd = state != null;
        // Only the two transient states count as loading; NEW, EXISTS and DELETED do not.
        boolean isLoading = state == Ad.State.DOWNLOADING || state == Ad.State.COPYING;

        return containsAd && isLoading;
    }

    /**
     * Tries the cases in order. First, another ad with the same URL is copied, or deferred while
     * that ad is still downloading. Second, the same key with a different URL is deleted and
     * recreated. Third, an ad not on disk is downloaded. Fourth, a transient state is left alone.
     * Fifth, an ad marked EXISTS but missing from disk is re-verified and downloaded. Otherwise
     * the ad is reported loaded. The URL-match path sends no load-started callback; the copy path
     * sends its own.
     */
    public void loadAd(final String identifier, final URL remoteUrl, final long byteSize, final File containerDir) {
        Assertions.assertMainThread();

        Log.debug("Requesting load for ad '" + identifier + "', url '" + remoteUrl + "', containerDir '" + containerDir.getAbsolutePath() + "'.");

        Ad adByUrl = mAdStates.getExistingAdWithUrlIgnoringDetails(remoteUrl, identifier, containerDir);
        if (adByUrl != null) {
            //Ad already exists somewhere

            Ad ad = createNewAd(identifier, remoteUrl, byteSize, containerDir);

            // Any source state other than DOWNLOADING goes straight to a local copy.
            if (adByUrl.getState() == Ad.State.DOWNLOADING) {
                Log.debug("Ad is still downloading, deferring copy.");

                mDeferredCopyAds.add(ad);
            } else {
                //copy existing ad instead of downloading it again
                copyExistingAd(adByUrl, ad);
            }

            return;
        }

        Ad existingAd = mAdStates.getAd(identifier, containerDir);
        if (existingAd == null) {
            //Ad does not exist, create a new one
            existingAd = createNewAd(identifier, remoteUrl, byteSize, containerDir);
        } else if (!existingAd.getRemoteURL().equals(remoteUrl)) {
            //Ad exists but the RemoteURL has changed, delete and redownload
            Log.debug("URL for ad '" + identifier + "' has changed, deleting and re-downloading.");
            // The old entry's disk deletion is queued on the background thread ahead of any unzip
            // posted later for the new entry, so the new files are not removed.
            performDeleteAd(identifier, containerDir);
            existingAd = createNewAd(identifier, remoteUrl, byteSize, containerDir);
        }

        mAdManager.postOnLoadStarted(existingAd.getIdentifier(), existingAd.getContainerDir());

        if (!existingAd.isOrWillBeAvailableOnDisk()) {
            //Existing ad not found, download it
            downloadAd(existingAd);
            return;
        }

        //Existing ad found from disk

        if (existingAd.getState() != Ad.State.EXISTS) {
            //Ad is on disk but still in some transient state
            Log.debug("Ad is already downloading or copying.");
            return;
        }

        if (!existingAd.getDir().exists()) {
            //Ad is missing from disk but state claims it should exist
            verifyAllAds();
            downloadAd(existingAd);
            return;
        }

        //Otherwise, just notify about the Ad being ready
        mAdManager.postOnLoaded(existingAd.getIdentifier(), existingAd.getContainerDir());
    }

    /**
     * Re-submits a deferred ad through the public path, using its stored URL, size and container.
     */
    private void loadAd(Ad ad) {
        loadAd(ad.getIdentifier(), ad.getRemoteURL(), ad.getByteSize(), ad.getContainerDir());
    }
}
