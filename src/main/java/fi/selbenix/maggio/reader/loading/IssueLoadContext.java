/*
 * Loads one issue from scratch, from a partial download or from files already on disk, and reports
 * each step to a Listener. The metadata download runs on its own. The archive download writes
 * Archive.tar, and extraction starts on the first received bytes, feeding each extracted file to
 * an IssueProcessor that also downloads ads. Completion is tracked by shared flags (metadata,
 * archive, ads, extraction, processing) that the check methods combine, so whichever step finishes
 * last triggers the ready, complete and succeeded callbacks. setListener must be called first, and
 * startDownload, continueDownload and continueProcessing each require the INITIALIZED state that
 * construction and clearState leave behind.
 */
package fi.selbenix.maggio.reader.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.util.AtomicFile;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.utils.RichieErrorReporting;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.rendering.RuleEngine;
import fi.selbenix.maggio.reader.util.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An instance is reused across start, cancel, failure and resume: clearState returns it to
 * INITIALIZED instead of discarding it, and the start methods reset the completion flags they
 * need.
 */
public class IssueLoadContext {
    /**
     * Shown transitions: INITIALIZED at construction and after clearState, DOWNLOADING once
     * startOrContinueDownload has set up the archive download, PROCESSING after a verified archive
     * download or in continueProcessing, PROCESSED when the processor succeeds. cancel does
     * nothing in INITIALIZED and PROCESSED.
     */
    public enum State {
        INVALID,
        INITIALIZED,
        DOWNLOADING,
        PROCESSING,
        PROCESSED
    }

    /**
     * Besides the progress and milestone callbacks, the listener supplies DataProcessors: with
     * forMetadata true for the metadata download, and with false for the archive package, where a
     * null return makes startExtraction throw.
     */
    public interface Listener {
        void issueLoadContextStartedDownload(IssueLoadContext context);
        /**
         * progressReceived and progressExpected are both -1 while archive progress is being
         * hidden, and progressExpected alone is -1 when no total size is known.
         */
        void issueLoadContextProgressedDownload(IssueLoadContext context, long progressReceived, long progressExpected);
        void issueLoadContextResumedDownload(IssueLoadContext context);
        void issueLoadContextFinishedExtracting(IssueLoadContext context);
        void issueLoadContextMetadataDownloaded(IssueLoadContext context);
        void issueLoadContextFinishedProcessing(IssueLoadContext context, Issue issue, byte[] issueJSONBytes, boolean hasUnprocessedAds);
        void issueLoadContextProgressedProcessing(IssueLoadContext context, float progress);
        void issueLoadContextDownloadComplete(IssueLoadContext context);
        void issueLoadContextLoadSucceeded(IssueLoadContext context);
        void issueLoadContextLoadCancelled(IssueLoadContext context);
        void issueLoadContextLoadFailed(IssueLoadContext context, Exception error);

        DataProcessor issueLoadContextDataProcessor(IssueLoadContext context, boolean forMetadata);

        void issueLoadContextIssueReadyToBeOpened(IssueLoadContext issueLoadContext, Issue issue);

        void issueLoadContextReceivedRequiredArchiveDownloadSize(IssueLoadContext issueLoadContext, long requiredArchiveDownloadSize);

        void issueLoadContextReceivedResponse(IssueLoadContext issueLoadContext, boolean resumed, long bytesAlreadyDownloadedBeforeResume);
    }

    /**
     * Created in the constructor if missing, then handed to the IssueProcessor and set as the ads
     * path on the metadata issue.
     */
    File mAdsContainerDir;
    private URL mArchiveURL;
    private ArchiveExtractor mArchiveExtractor;
    /**
     * When true, a package DataProcessor is requested from the listener and passed to the
     * extractor.
     */
    private boolean mArchiveDataNeedsProcessing;
    /**
     * Non-positive means unknown; -1 is the value that the required-content-length callback
     * replaces, and the first positive content length from the server also fills it in.
     */
    private long mArchiveDownloadSize;
    private boolean mArchiveDownloaded;
    /**
     * Copied from the download's cumulative totalReceived, so it includes bytes received before a
     * resume if the download reports them that way.
     */
    private long mArchiveBytesDownloaded;
    /**
     * Set from processor progress callbacks; on ad completion it is set to mAdBytesExpected so the
     * summed totals reach the full size.
     */
    private long mAdBytesDownloaded;
    private long mAdBytesExpected;
    private CommonBitmapManagerInfoLoadListener mCommonBitmapManagerInfoLoadListener;
    /**
     * Checked by every posted or queued runnable and by the download callbacks, so work scheduled
     * before cancel or failure does nothing once it runs.
     */
    boolean mCancelled;
    private File mDownloadDestinationDirectory;
    /**
     * Always Archive.tar inside mDownloadDestinationDirectory, so a resumed download finds the
     * partial file at the same path.
     */
    private File mDownloadDestinationFile;
    private File mExtractionDirectory;
    private DataProcessor mPackageDataProcessor;
    private boolean mPackageExtracted;
    private boolean mAdsDownloaded;
    // Information known in advance
    private IUrlDownloadQueue mUrlDownloadQueue;
    private IssueProcessor mIssueProcessor;
    /**
     * Set by the processor's ready-to-open or success callback; once non-null,
     * checkStartingIssueProcessor no longer starts processing.
     */
    private Issue mProcessedIssue;
    private boolean mIssueProcessed;
    // Data saved after the first (metadata) download step
    Issue mMetadataIssue; // ditto
    /**
     * Non-null only while the metadata download is in progress; set back to null on success or
     * failure so checkDidSucceed can pass.
     */
    MetadataDownload mMetadataDownload;
    boolean mMetadataDownloaded;
    private URL mMetadataURL;
    private long mMetadataDownloadSize;
    private float mProcessingProgress;
    // Data for final download step (which includes archive, ad and processing steps)
    private IssueDownload mIssueDownload;
    private long mBytesDownloadedBeforeResume;
    /**
     * Baseline subtracted from both progress and total so the reported bar starts near zero; -1
     * until the first progress update that is not hidden, and reset to -1 on each start.
     */
    private long mByteCountAtStartOfTellingRealProgress = -1; // determined at an opportune moment
    /**
     * Both totals are recomputed by updateDownloadBytes on each progress notification.
     */
    private long mTotalBytesExpected;
    private long mTotalBytesDownloaded;
    private AdManager mAdManager;
    /**
     * Must equal the package version reported by the downloaded metadata, or the load fails.
     */
    int mArchiveVersion;
    String mIssueID;
    private Executor mInternalExecutor;
    private State mState;
    Listener mListener;
    Handler mMainThreadHandler;
    Executor mFileSystemExecutor;
    Executor mBackgroundExecutor;
    private RuleEngine mRuleEngine;
    /**
     * Must equal the metadata version reported by the downloaded metadata issue.
     */
    int mMetadataVersion;
    boolean mMetadataNeedsProcessing;
    File mMetadataXMLPath;
    File mPartialIssueJSONPath;
    /**
     * elapsedRealtime of the first download response; it is set only while non-positive, so later
     * resumes on the same instance keep the first value.
     */
    private long mFirstDownloadResponseTime;
    /**
     * One-shot guard for issueLoadContextIssueReadyToBeOpened, cleared again by each public start
     * method.
     */
    private boolean mHasNotifiedOfIssueReadyToBeOpened;

    /**
     * Throws IllegalStateException when a required directory is missing and cannot be created. The
     * listener is not set here; setListener must be called before any start method.
     */
    public IssueLoadContext(RuleEngine ruleEngine,
                            AdManager adManager,
                            String issueID,
                            URL archiveURL, long archiveDownloadSize, int archiveVersion, boolean archiveDataNeedsProcessing,
                            URL metadataURL, long metadataDownloadSize, int metadataVersion, boolean metadataNeedsProcessing, File metadataXMLPath, File partialIssueJSONPath, File downloadDestinationDirectory, File extractionDirectory,
                            File adsContainerDir,
                            IUrlDownloadQueue urlDownloadQueue,
                            Executor fileSystemExecutor,
                            CommonBitmapManagerInfoLoadListener commonBitmapManagerInfoLoadListener) {
        super();

        mRuleEngine = ruleEngine;
        mAdManager = adManager;
        mIssueID = issueID;
        mArchiveURL = archiveURL;
        mArchiveDownloadSize = archiveDownloadSize;
        mArchiveVersion = archiveVersion;
        mArchiveDataNeedsProcessing = archiveDataNeedsProcessing;

        mMetadataURL = metadataURL;
        mMetadataDownloadSize = metadataDownloadSize;
        mMetadataVersion = metadataVersion;
        mMetadataNeedsProcessing = metadataNeedsProcessing;
        mMetadataXMLPath = metadataXMLPath;
        mPartialIssueJSONPath = partialIssueJSONPath;

        mDownloadDestinationDirectory = downloadDestinationDirectory;
        mExtractionDirectory = extractionDirectory;
        mAdsContainerDir = adsContainerDir;

        mUrlDownloadQueue = urlDownloadQueue;
        mFileSystemExecutor = fileSystemExecutor;

        mState = State.INITIALIZED;

        // Each instance owns two single-thread executors; mBackgroundExecutor runs the metadata
        // download and issue serialization in submission order.
        mInternalExecutor = Executors.newSingleThreadExecutor();
        mBackgroundExecutor = Executors.newSingleThreadExecutor();
        // Posting through this handler moves results from the executors back to the main thread,
        // where the flags are updated.
        mMainThreadHandler = new Handler(Looper.getMainLooper());

        // Throws only when the directory does not exist and mkdirs also fails.
        if (!mAdsContainerDir.exists() && !mAdsContainerDir.mkdirs()) {
            throw new IllegalStateException("unable to create ads container directory: " + mAdsContainerDir);
        }

        if (!mDownloadDestinationDirectory.exists() && !mDownloadDestinationDirectory.mkdirs()) {
            throw new IllegalStateException("unable to create download directory: " + mDownloadDestinationDirectory);
        }

        mCommonBitmapManagerInfoLoadListener = commonBitmapManagerInfoLoadListener;
    }

    /**
     * Requires all five completion flags and that the metadata download, issue download and
     * processor references are all null again. It is called after the archive download, the ad
     * download and processing complete, so the last of these to finish reports success.
     */
    private void checkDidSucceed() {
        if (mArchiveDownloaded &&
                mMetadataDownloaded &&
                mAdsDownloaded &&
                mPackageExtracted &&
                mIssueProcessed &&
                mIssueDownload == null &&
                mMetadataDownload == null &&
                mIssueProcessor == null) {
            // The state is cleared before notifying, so the listener sees INITIALIZED and may
            // start a new load from the callback.
            clearState();
            Log.info("Load succeeded.");
            mListener.issueLoadContextLoadSucceeded(this);
        }
    }

    /**
     * Covers only the three downloads; extraction and processing may still be running when this
     * fires.
     */
    final void checkNotifyingDownloadComplete() {
        if (mAdsDownloaded && mArchiveDownloaded && mMetadataDownloaded) {
            mListener.issueLoadContextDownloadComplete(this);
        }
    }

    /**
     * Needs both downloads, ads, extraction and a processed issue. The issue is captured before
     * posting so the runnable delivers the value present now; a cancel before the post runs drops
     * the callback.
     */
    final void checkNotifyingIssueReadyToBeOpened() {
        if (mArchiveDownloaded && mMetadataDownloaded && mProcessedIssue != null && mAdsDownloaded && mPackageExtracted) {
            if (mHasNotifiedOfIssueReadyToBeOpened) {
                return;
            }
            mHasNotifiedOfIssueReadyToBeOpened = true;

            final Issue issue = mProcessedIssue;
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCancelled) {
                        return;
                    }
                    mListener.issueLoadContextIssueReadyToBeOpened(IssueLoadContext.this, issue);
                }
            });
        }
    }

    /**
     * hasBegunProcessing keeps the repeated calls, one per extracted file, from starting the
     * processor twice.
     */
    private void checkStartingIssueProcessor() {
        // Processing begins once the metadata is written, whether the package is still being
        // extracted or already is; not if an issue already exists, there is no processor, or
        // processing has begun.
        if (!mMetadataDownloaded ||
                mProcessedIssue != null ||
                mIssueProcessor == null ||
                mIssueProcessor.hasBegunProcessing()) {
            Log.verbose("mIssueProcessor already processing, not starting, processing: %s ", mIssueProcessor != null ? mIssueProcessor.hasBegunProcessing() : false);
            return;
        }
        if (mIssueProcessor != null) {
            mIssueProcessor.beginProcessing();
        }
    }

    /**
     * Cancels and drops each helper object and resets the state. The completion flags and
     * mCancelled are left as they are; the start methods set those themselves.
     */
    private void clearState() {
        mState = State.INITIALIZED;
        mProcessedIssue = null;
        mPackageDataProcessor = null;
        if (mMetadataDownload != null) {
            mMetadataDownload.cancel();
            mMetadataDownload = null;
        }
        if (mIssueDownload != null) {
            mIssueDownload.cancel();
            mIssueDownload = null;
        }
        if (mArchiveExtractor != null) {
            mArchiveExtractor.cancel();
            mArchiveExtractor = null;
        }
        if (mIssueProcessor != null) {
            mIssueProcessor.cancel();
            mIssueProcessor = null;
        }
    }

    /**
     * Errors arrive from executor threads as well as the main thread; the handling is always moved
     * to the main thread, inline when already there.
     */
    final void failedWithError(final Exception error) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    failedWithErrorInternal(error);
                }
            });
        } else {
            failedWithErrorInternal(error);
        }
    }

    /**
     * A failure after cancel is ignored. Otherwise helpers are cancelled and cleared before the
     * listener hears of the error, which may be null.
     */
    private void failedWithErrorInternal(Exception error) {
        Assertions.assertMainThread();
        if (mCancelled) {
            return;
        }

        Log.error(String.format("Download for issue failed with error '%s'", (error != null ? error.getMessage() : "")));

        if (mIssueDownload != null) {
            mIssueDownload.cancel();
        }
        clearState();
        mListener.issueLoadContextLoadFailed(this, error);
    }

    /**
     * Reports combined archive and ad progress relative to a baseline, or reports -1/-1 while an
     * early archive update would be misleading. forArchive selects both the hiding rule and how
     * the baseline is taken.
     */
    private void notifyDownloadProgressed(boolean forArchive) {
        if (mCancelled) return;
        // General conditions
        updateDownloadBytes();
        // Each of these conditions only matters through the hiding rule below.
        boolean expectedSizeIsUnknown = getExpectedArchiveDownloadSize() <= 0;
        boolean advertisementDownloadHasBegun = getAdBytesDownloaded() > 0;
        boolean amountReceivedIsTooSmall = mArchiveBytesDownloaded < (1024 * 1024);
        // Integer percentage: with a 50,000,000-byte archive, 400,000 bytes gives
        // 400,000*100/50,000,000 = 0, which counts as under 1%.
        boolean loadingInitializationPeriod = ((mTotalBytesExpected <= 0) || ((mArchiveDownloadSize > 0) && (mArchiveBytesDownloaded * 100 / mArchiveDownloadSize < 1)));
        // True within 1.5 seconds of the first response; also true if no response has been
        // recorded yet, because the difference is then the full elapsed time only if that is under
        // 1.5 s.
        boolean recentlyReceivedFirstResponse = (SystemClock.elapsedRealtime() - mFirstDownloadResponseTime) < 1500;

        long progress = -1;
        long total = -1;
        // Only archive update; we hide progress if didn't receive enough info
        if (forArchive && amountReceivedIsTooSmall && (expectedSizeIsUnknown || recentlyReceivedFirstResponse || (!advertisementDownloadHasBegun && loadingInitializationPeriod))) {

        } else
        {
            // The baseline is fixed once, on the first update that is not hidden.
            if (mByteCountAtStartOfTellingRealProgress < 0) {
                if (forArchive) {
                    // Bytes counted in this session before progress became visible. Example: a
                    // fresh download first shown at 1,200,000 bytes with 0 before resume gives
                    // baseline 1,200,000, so a 50,000,000-byte total reports 0 of 48,800,000.
                    mByteCountAtStartOfTellingRealProgress = mTotalBytesDownloaded - mBytesDownloadedBeforeResume;

                    // A resume count larger than the current total would give a negative baseline;
                    // it is logged and clamped to 0.
                    if (mByteCountAtStartOfTellingRealProgress < 0) {
                        Log.error(String.format("Invalid byteCountAtStartOfTellingRealProgress %d. totalBytesDownloaded %d, bytesDownloadedBeforeResume %d.", mByteCountAtStartOfTellingRealProgress, mTotalBytesDownloaded, mBytesDownloadedBeforeResume));
                        mByteCountAtStartOfTellingRealProgress = 0;
                    }
                }
                else {
                    mByteCountAtStartOfTellingRealProgress = mBytesDownloadedBeforeResume;
                }

                // occasionally, e.g. when previous download had downloaded both archive and ads,
                // the difference between mTotalBytesDownloaded - mBytesDownloadedBeforeResume is exactly what we're expecting to see in the total
                // so that the progress bar's progress is 100%. We don't want that; if we don't have 100% progress here,
                // we don't want the UI to implicitly call it finished before it really is.
                if (mByteCountAtStartOfTellingRealProgress == mTotalBytesExpected && mTotalBytesExpected > 0) {
                    // Example: 60,000,000 expected and baseline 60,000,000 becomes 59,999,999, so
                    // the first report is 1 of 1 only once the last byte is counted, rather than 0
                    // of 0.
                    mByteCountAtStartOfTellingRealProgress = mTotalBytesExpected - 1;
                }
            }

            // With a known total both numbers are shifted by the baseline; without one, total
            // stays -1 so the listener can show indeterminate progress.
            if (mTotalBytesExpected > 0) {
                // For archives, subtract the number of bytes already downloaded, if possible.
                // For processing the whole thing is downloaded so just send the numbers.
                progress = mTotalBytesDownloaded - mByteCountAtStartOfTellingRealProgress;
                total = mTotalBytesExpected - mByteCountAtStartOfTellingRealProgress;
            } else {
                // Can't do numbers, mTotalBytesExpected is unknown. Pulse.
                progress = mTotalBytesDownloaded - mByteCountAtStartOfTellingRealProgress;
            }
        }
        mListener.issueLoadContextProgressedDownload(this, progress, total);
    }

    private void notifyProcessingProgressed() {
        mListener.issueLoadContextProgressedProcessing(this, mProcessingProgress);
    }

    /**
     * Called on the first received bytes or after an existing partial file was processed. The
     * processor is created before the extractor so it exists when the first file is extracted, and
     * each extractor callback is ignored if it comes from an extractor this context no longer
     * holds.
     */
    private void startExtraction() {
        Log.debug("startExtraction, mArchiveExtractor: " + mArchiveExtractor);
        Assertions.assertMainThread();

        // A package processor is requested once per load; a null answer aborts with
        // IllegalStateException.
        if (mArchiveDataNeedsProcessing && mPackageDataProcessor == null) {
            mPackageDataProcessor = mListener.issueLoadContextDataProcessor(this, false);
            if (mPackageDataProcessor == null) {
                throw new IllegalStateException("issueLoadContextDataProcessor returned null");
            }
        }

        startProcessing();

        mArchiveExtractor = new ArchiveExtractor();
        // A non-positive size is not passed; the size arrives later from the
        // required-content-length or download-success callbacks.
        if (mArchiveDownloadSize > 0) {
            mArchiveExtractor.setSourceFileSize(mArchiveDownloadSize);
        }
        mArchiveExtractor.setListener(new ArchiveExtractor.Listener() {
            @Override
            public void onExtractedFile(ArchiveExtractor archiveExtractor, String relativeFilePath) {
                Log.debug("onExtractedFile, relativeFilePath: " + relativeFilePath);
                // After clearState or a restart, a stale extractor may still report files; they
                // must not reach the new processor.
                if (mArchiveExtractor != archiveExtractor) {
                    Log.error("not our extractor, not adding file: " + relativeFilePath);
                    return;
                }
                Assertions.assertMainThread();
                // Metadata may already be written when files appear, so each file is a chance to
                // begin processing.
                checkStartingIssueProcessor();

                // The file is reported even if processing has not begun yet.
                if (mIssueProcessor != null) {
                    mIssueProcessor.addedFileWithRelativePath(relativeFilePath);
                }
            }

            @Override
            public void onExtractionFailed(ArchiveExtractor archiveExtractor, Exception error) {
                Log.warn("Extraction failed");
                if (mArchiveExtractor != archiveExtractor) {
                    return;
                }
                Assertions.assertMainThread();
                failedWithError(error);
            }

            @Override
            public void onExtractionSucceeded(ArchiveExtractor archiveExtractor) {
                Log.debug("onExtractionSucceeded");
                if (mArchiveExtractor != archiveExtractor) {
                    return;
                }
                Assertions.assertMainThread();

                // Set before the checks so checkNotifyingIssueReadyToBeOpened can see extraction
                // as complete.
                mPackageExtracted = true;
                checkStartingIssueProcessor();

                if (mIssueProcessor != null) {
                    // Tells the processor that no further files will be added.
                    mIssueProcessor.allFilesAdded();
                }

                checkNotifyingIssueReadyToBeOpened();
                mListener.issueLoadContextFinishedExtracting(IssueLoadContext.this);
            }
        });
        // Extraction reads the archive file while it is still being written; the download
        // callbacks announce new bytes through noteBytesAreReadableFromSourceFile.
        mArchiveExtractor.startExtracting(mDownloadDestinationFile, mExtractionDirectory, mPackageDataProcessor);
    }

    /**
     * Success goes through three hops: version check on the download callback, JSON serialization
     * on mBackgroundExecutor, disk writes on mFileSystemExecutor, then a post back to the main
     * thread that marks the metadata downloaded. Each hop stops if the load was cancelled
     * meanwhile.
     */
    private void startMetadataDownload(String basicAuthUsername, String basicAuthPassword) {
        mMetadataDownload = new MetadataDownload(mUrlDownloadQueue, mBackgroundExecutor);
        mMetadataDownload.setListener(new MetadataDownload.Listener() {
            @Override
            public DataProcessor metadataDownloadDataProcessor(MetadataDownload metadataXmlDownload) {
                // Without metadata processing no DataProcessor is used and null is returned.
                if (mMetadataNeedsProcessing) {
                    return mListener.issueLoadContextDataProcessor(IssueLoadContext.this, true);
                }
                return null;
            }

            @Override
            public void metadataDownloadDidStart(MetadataDownload metadataXmlDownload) {
            }

            @Override
            public void metadataDownloadProgressed(MetadataDownload metadataXmlDownload, long totalBytesReceived, long expectedContentLength) {
            }

            @Override
            public void metadataDownloadDidFailWithError(MetadataDownload metadataXmlDownload, Exception error) {
                Log.error("Metadata download failed.", error);
                mMetadataDownload = null;
                failedWithError(error);
            }

            @Override
            public void metadataDownloadDidSucceed(MetadataDownload metadataXmlDownload, final byte[] xmlData, final Issue issue) {
                // Example: expected 3/5, downloaded issue reports 3/4, so the whole load fails
                // before anything is written.
                if (issue.getMetadataVersion() != mMetadataVersion || issue.getPackageVersion() != mArchiveVersion) {
                    Log.error("Metadata and/or archive versions don't match: given " + mMetadataVersion + "/" + mArchiveVersion + ", got from issue " + issue.getMetadataVersion() + "/" + issue.getPackageVersion());
                    failedWithError(new Exception("Metadata and/or archive versions don't match"));
                    return;
                }

                // Serialization runs off the callback thread.
                mBackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled) {
                            return;
                        }

                        // Make sure the issue carries this context's ID.
                        issue.setID(mIssueID);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = issue.jsonRepresentation();
                        } catch (JSONException e) {
                            Log.error("Serializing issue JSON", e);
                            failedWithError(new Exception(e));
                            return;
                        }
                        final String jsonString = jsonObject.toString();

                        // From here on, writing to disk happens on the supplied file system executor.
                        mFileSystemExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (mCancelled) {
                                    return;
                                }

                                // AtomicFile keeps a partly written file from replacing the
                                // previous one: only finishWrite makes the new content visible.
                                AtomicFile newFile = new AtomicFile(mMetadataXMLPath);
                                FileOutputStream fos = null;
                                try {
                                    fos = newFile.startWrite();
                                    fos.write(xmlData);
                                    newFile.finishWrite(fos);
                                } catch (IOException e) {
                                    IOUtils.failSilently(newFile, fos);
                                    Log.error("Error writing metadata XML to path '" + mMetadataXMLPath + "'", e);
                                    // Not fatal; the partial issue JSON is still written.
                                }

                                // Unlike the XML, failing to write the partial issue JSON fails
                                // the load, since the IssueProcessor is built with this path.
                                AtomicFile jsonFile = new AtomicFile(mPartialIssueJSONPath);
                                try {
                                    fos = jsonFile.startWrite();
                                    // getBytes() uses the platform default charset.
                                    fos.write(jsonString.getBytes());
                                    jsonFile.finishWrite(fos);
                                } catch (IOException e) {
                                    Log.error("Error writing partial issue JSON to path '" + mPartialIssueJSONPath + "'", e);
                                    IOUtils.failSilently(jsonFile, fos);
                                    failedWithError(new Exception(e));
                                    return;
                                }

                                // Report the metadata on the main thread.
                                mMainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCancelled) {
                                            return;
                                        }

                                        // Clearing mMetadataDownload and setting the flag here, on
                                        // the main thread, lets checkDidSucceed and the other
                                        // checks see the metadata step as done.
                                        mMetadataDownload = null;
                                        mMetadataDownloaded = true;
                                        mMetadataIssue = issue;
                                        // The metadata issue is pointed at the extraction and ads
                                        // directories so its files resolve there.
                                        mMetadataIssue.setIssueBasePath(getExtractionDirectory());
                                        mMetadataIssue.setAdsContainerPath(mAdsContainerDir);
                                        mListener.issueLoadContextMetadataDownloaded(IssueLoadContext.this);
                                        // If extraction already produced files before the metadata
                                        // arrived, this call starts processing.
                                        checkStartingIssueProcessor();
                                        checkNotifyingIssueReadyToBeOpened();
                                        checkNotifyingDownloadComplete();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        mMetadataDownload.startDownload(mMetadataURL, mMetadataDownloadSize, basicAuthUsername, basicAuthPassword);
    }

    /**
     * Throws if any helper object from an earlier run still exists, so clearState must have run.
     * Both public callers clear mMetadataDownloaded first, so the metadata is fetched on each
     * start.
     */
    private void startOrContinueDownload(final boolean resume, String basicAuthUsername, String basicAuthPassword) {
        if (mArchiveExtractor != null || mIssueDownload != null || mIssueProcessor != null || mMetadataDownload != null) {
            throw new IllegalStateException("Internal object exists");
        }

        // Paired with downloadDidEnd when processing succeeds.
        mRuleEngine.downloadBegan(mIssueID);
        mArchiveDownloaded = false;
        // Reset so progress hiding and the baseline start over for this attempt.
        mByteCountAtStartOfTellingRealProgress = -1;
        if (!mMetadataDownloaded) {
            startMetadataDownload(basicAuthUsername, basicAuthPassword);
        }

        mIssueDownload = new IssueDownload(mUrlDownloadQueue, mFileSystemExecutor);

        mDownloadDestinationFile = new File(mDownloadDestinationDirectory, "Archive.tar");
        mCancelled = false;

        mIssueDownload.configure(mArchiveURL, mDownloadDestinationFile, mArchiveDownloadSize, basicAuthUsername, basicAuthPassword);
        mIssueDownload.setListener(new IssueDownload.Listener() {
            @Override
            public void issueDownloadDidStart(IssueDownload download) {
                Assertions.assertMainThread();
                if (mCancelled) {
                    return;
                }

                if (resume) {
                    mListener.issueLoadContextResumedDownload(IssueLoadContext.this);
                } else {
                    mListener.issueLoadContextStartedDownload(IssueLoadContext.this);
                }
            }

            @Override
            public void issueDownloadBytesReceived(IssueDownload download, long totalReceived, long expectedContentLength) {
                Log.debug("issueDownloadBytesReceived, totalReceived %d, expectedContentLength %d", totalReceived, expectedContentLength);
                Assertions.assertMainThread();
                if (mCancelled) {
                    return;
                }

                // The server's length only fills in a size that was unknown; a known size is never
                // overwritten here.
                if ((expectedContentLength > 0) && (getExpectedArchiveDownloadSize() <= 0)) {
                    mArchiveDownloadSize = expectedContentLength;
                }

                mArchiveBytesDownloaded = totalReceived;
                notifyDownloadProgressed(true);

                // The first received bytes start extraction and processing; later bytes only tell
                // the extractor that more data is readable.
                if (mArchiveExtractor == null) {
                    startExtraction();
                } else {
                    mArchiveExtractor.noteBytesAreReadableFromSourceFile();
                }
            }

            @Override
            public void issueDownloadReceivedResponse(IssueDownload download, boolean resumed, long bytesAlreadyDownloadedBeforeResume) {
                Log.verbose("issue download received response, resumed: %s", resumed, bytesAlreadyDownloadedBeforeResume);
                Assertions.assertMainThread();
                if (mCancelled) {
                    return;
                }

                // Starts the 1.5-second window during which early archive progress is hidden.
                if (mFirstDownloadResponseTime <= 0) {
                    mFirstDownloadResponseTime = SystemClock.elapsedRealtime();
                }

                // Used as the progress baseline for non-archive updates and subtracted from the
                // total for archive updates.
                mBytesDownloadedBeforeResume = bytesAlreadyDownloadedBeforeResume;

                mListener.issueLoadContextReceivedResponse(IssueLoadContext.this, resumed, bytesAlreadyDownloadedBeforeResume);
            }

            @Override
            public void issueDownloadReceivedRequiredContentLength(IssueDownload download, long requiredContentLength) {
                Log.debug("required content length received: %d", requiredContentLength);
                Assertions.assertMainThread();
                if (mCancelled) {
                    return;
                }

                // Only the -1 sentinel is replaced; a size of 0 stays and is not passed to the
                // extractor.
                if (mArchiveDownloadSize == -1) {
                    mArchiveDownloadSize = requiredContentLength;
                }

                if (mArchiveDownloadSize > 0) {
                    if (mArchiveExtractor != null) {
                        mArchiveExtractor.setSourceFileSize(mArchiveDownloadSize);
                    }
                }
                mListener.issueLoadContextReceivedRequiredArchiveDownloadSize(IssueLoadContext.this, mArchiveDownloadSize);
            }


            @Override
            public void issueDownloadDidProcessExistingFile(IssueDownload download) {
                Assertions.assertMainThread();
                if (mCancelled) {
                    return;
                }

                // Unless processing already finished, the bytes already on disk are extracted and
                // the download then continues for the rest.
                if (mState != State.PROCESSED) {
                    startExtraction();

                    // Continue downloading if allowed
                    mIssueDownload.continueDownload();
                }
            }

            @Override
            public void issueDownloadDidFailWithError(IssueDownload download, final Exception error) {
                Log.warn("issueDownloadDidFail", error);
                Assertions.assertMainThread();
                if (mCancelled) {
                    return;
                }

                // Cleared first so the failure path does not cancel this already-failed download.
                mIssueDownload = null;
                failedWithError(error);
            }

            @Override
            public void issueDownloadDidSucceed(IssueDownload download) {
                Log.info("Download succeed for URL %s", download.getURL());
                Assertions.assertMainThread();
                if (mCancelled) {
                    return;
                }

                mArchiveDownloaded = true;
                mIssueDownload = null;
                // The state moves to PROCESSING before the size checks; if they fail, the failure
                // path resets it to INITIALIZED.
                mState = State.PROCESSING;

                long archiveSize = download.getTotalDownloadedLength();

                // Guard against a partial download being mistaken for a complete one.
                if (0 < archiveSize && 0 < mArchiveDownloadSize && archiveSize != mArchiveDownloadSize) {
                    String errorMessage = "Downloaded archive size doesn't match expected size: " + archiveSize + " != " + mArchiveDownloadSize + ".";
                    Log.error(errorMessage);
                    // Reuses the failure callback so the same clearing and notification run.
                    issueDownloadDidFailWithError(download, new Exception(errorMessage));
                    return;
                } else if (0 >= archiveSize) {
                    String errorMessage = "Download archive size <= 0: " + archiveSize;
                    Log.error(errorMessage);
                    issueDownloadDidFailWithError(download, new Exception(errorMessage));
                    RichieErrorReporting.INSTANCE.sendErrorReport(errorMessage);
                    return;
                }

                // The final size tells the extractor where the file ends, replacing any earlier
                // estimate.
                mArchiveExtractor.setSourceFileSize(archiveSize);

                mArchiveExtractor.noteBytesAreReadableFromSourceFile();
                checkNotifyingIssueReadyToBeOpened();
                // forArchive false skips the hiding rule, so the final numbers are always
                // reported.
                notifyDownloadProgressed(false);
                checkNotifyingDownloadComplete();
                checkDidSucceed();
            }
        });

        mState = State.DOWNLOADING;

        // A fresh start downloads from the beginning; a resume first processes the existing file
        // and downloads the rest, or continues directly when startProcessingExistingFile returns
        // false.
        if (!resume) {
            mIssueDownload.startDownload();
        }
        else {
            if (!mIssueDownload.startProcessingExistingFile()) {
                mIssueDownload.continueDownload();
            }
        }
    }

    private void startProcessing() {
        // The processor reads the partial issue JSON written by the metadata step, the extracted
        // files and the ads directory.
        mIssueProcessor = new IssueProcessor(mAdManager, mPartialIssueJSONPath, getExtractionDirectory(), mAdsContainerDir, mRuleEngine, mCommonBitmapManagerInfoLoadListener);
        mIssueProcessor.setListener(new IssueProcessor.Listener() {
            @Override
            public void onIssueProcessorAdDownloadFinish(IssueProcessor issueProcessor) {
                Log.info("IssueProcessor.Listener AdDownloadFinish");

                // Marks ads done and counts them at full size, then reruns each check that waits
                // on ads.
                mAdBytesDownloaded = mAdBytesExpected;
                mAdsDownloaded = true;
                notifyDownloadProgressed(false);
                checkNotifyingDownloadComplete();
                checkNotifyingIssueReadyToBeOpened();
                checkDidSucceed();
            }

            @Override
            public void onIssueProcessorAdDownloadProgress(IssueProcessor issueProcessor, long adBytesDownloaded, long adBytesExpected) {
                mAdBytesDownloaded = adBytesDownloaded;
                mAdBytesExpected = adBytesExpected;
                // Ad progress goes through the archive branch, so the hiding rule and the
                // archive-style baseline apply to it.
                notifyDownloadProgressed(true);
            }

            @Override
            public void onIssueProcessorFailure(IssueProcessor issueProcessor, Exception error) {
                Log.error("IssueProcessor.Listener onIssueProcessorFailure", error);
                // The load fails either way; an exception from cancelling is only logged so
                // failedWithError is still reached.
                try {
                    mArchiveExtractor.cancel();
                } catch (Throwable e) {
                    Log.warn("error while cancelling ArchiveExtractor", e);
                }
                failedWithError(error);
            }

            @Override
            public void onIssueProcessorProcessingProgress(IssueProcessor issueProcessor, float progress) {
                Log.debug("IssueProcessor.Listener onIssueProcessorProcessingProgress " + (int)(progress * 100f) + "%");

                mProcessingProgress = progress;
                notifyProcessingProgressed();
            }

            @Override
            public void onIssueProcessorSuccess(IssueProcessor issueProcessor, Issue issue, byte[] issueJSONBytes, boolean hasUnprocessedAds) {
                Log.info("onIssueProcessorSuccess");

                // PROCESSED also makes cancel a no-op from here on.
                mState = State.PROCESSED;
                mIssueProcessed = true;

                mProcessedIssue = issue;
                checkNotifyingIssueReadyToBeOpened();
                mListener.issueLoadContextFinishedProcessing(IssueLoadContext.this, issue, issueJSONBytes, hasUnprocessedAds);

                mRuleEngine.downloadDidEnd(mIssueID);

                // Cleared so checkDidSucceed can pass and checkStartingIssueProcessor cannot start
                // it again.
                mIssueProcessor = null;

                checkDidSucceed();
            }

            @Override
            public void onIssueReadyToBeOpened(IssueProcessor issueProcessor, Issue issue) {
                Log.info("IssueProcessor.Listener onIssueReadyToBeOpened");

                // The processor may report the issue as openable before processing ends; opening
                // still waits for the download and extraction flags.
                mProcessedIssue = issue;
                checkNotifyingIssueReadyToBeOpened();
            }
        });
    }

    /**
     * Example: a 40,000,000-byte archive and 5,000,000 expected ad bytes give 45,000,000; if
     * neither is known the total is -1. Non-positive counts are left out of both sums.
     */
    private void updateDownloadBytes() {
        // Sum of archive and ad sizes; -1 while nothing is known.
        long bytes = 0;

        if (mArchiveDownloadSize > 0) {
            bytes += mArchiveDownloadSize;
        }
        if (mAdBytesExpected > 0) {
            bytes += mAdBytesExpected;
        }
        mTotalBytesExpected = bytes > 0 ? bytes : -1;

        bytes = 0;
        if (mArchiveBytesDownloaded > 0) {
            bytes += mArchiveBytesDownloaded;
        }
        if (mAdBytesDownloaded > 0) {
            bytes += mAdBytesDownloaded;
        }
        mTotalBytesDownloaded = bytes;
    }

    /**
     * mCancelled is set before clearing so runnables already queued or posted stop when they run;
     * the listener is told synchronously.
     */
    public void cancel() {
        if (mState == State.PROCESSED || mState == State.INITIALIZED) {
            return;
        }

        mCancelled = true;
        clearState();
        mListener.issueLoadContextLoadCancelled(this);
    }

    /**
     * Resumes from the partial Archive.tar. The metadata, archive and extraction flags are reset,
     * but mAdsDownloaded keeps its previous value.
     */
    public void continueDownload(String basicAuthUsername, String basicAuthPassword) {
        Assertions.assertTrue(mState == State.INITIALIZED); // Ensure clearState was called.
        mCancelled = false;
        mMetadataDownloaded = false;
        mArchiveDownloaded = false;
        mPackageExtracted = false;
        mHasNotifiedOfIssueReadyToBeOpened = false;
        startOrContinueDownload(true, basicAuthUsername, basicAuthPassword);
    }

    /**
     * For an archive and metadata already on disk: their flags are set true and only processing
     * runs, again keeping the previous mAdsDownloaded value.
     */
    public void continueProcessing() {
        Assertions.assertTrue(mState == State.INITIALIZED); // Ensure clearState was called.
        mCancelled = false;
        mArchiveDownloaded = true;
        mPackageExtracted = true;
        mMetadataDownloaded = true;
        mHasNotifiedOfIssueReadyToBeOpened = false;

        mRuleEngine.downloadBegan(mIssueID);
        mState = State.PROCESSING;
        startProcessing();

        // All files are declared added before processing starts. With the metadata written, the
        // check below calls beginProcessing.
        mIssueProcessor.allFilesAdded();
        checkStartingIssueProcessor();
    }

    public long getAdBytesDownloaded() {
        return mAdBytesDownloaded;
    }

    public long getExpectedArchiveDownloadSize() {
        return mArchiveDownloadSize;
    }

    public File getExtractionDirectory() {
        return mExtractionDirectory;
    }

    public String getIssueID() {
        return mIssueID;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isDownloading() {
        return mState == State.DOWNLOADING;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Starts a new load; every completion flag except mIssueProcessed is reset before the metadata
     * and archive downloads begin.
     */
    public void startDownload(String basicAuthUsername, String basicAuthPassword) {
        Assertions.assertTrue(mState == State.INITIALIZED); // Ensure clearState was called.
        mMetadataDownloaded = false;
        mAdsDownloaded = false;
        mArchiveDownloaded = false;
        mCancelled = false;
        mPackageExtracted = false;
        mHasNotifiedOfIssueReadyToBeOpened = false;
        startOrContinueDownload(false, basicAuthUsername, basicAuthPassword);
    }
}
