/*
 * Reads an issue's partial JSON on one background thread and sorts its page orientations into
 * lists of work still to do: rendering, content-data links and prerendered thumbnails. Each
 * orientation is started as a PageOrientationProcessOperation once its files (reported through
 * addedFileWithRelativePath or found on disk) or its ad are present. Ad loading runs alongside and
 * its results can move orientations between the waiting list and the failed-ad set. Mutable state
 * is changed on the executor thread, while listener notifications and AdLoader start and cancel
 * run on the handler of the constructing thread. beginProcessing must come first; after that each
 * new file, operation result or ad result re-runs the start, readiness and finish checks until
 * isDone holds, and the JSON is then built and checked by assertIntegrity before success is
 * reported.
 */
package fi.selbenix.maggio.reader.loading;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.AtomicFile;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.AdInfo;
import fi.selbenix.maggio.reader.model.ContentData;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.Page;
import fi.selbenix.maggio.reader.model.PageFileReference;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.model.Size;
import fi.selbenix.maggio.reader.model.Spread;
import fi.selbenix.maggio.reader.model.Thumbnail;
import fi.selbenix.maggio.reader.rendering.Operation;
import fi.selbenix.maggio.reader.rendering.PageOrientationProcessOperation;
import fi.selbenix.maggio.reader.rendering.RuleEngine;
import fi.selbenix.maggio.reader.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/* Overview
 * Issues are resource folders on disk containing files we have to do some processing on in order
 * to use them for rendering the issue to the screen. This means creating thumbnail sizes and
 * loading the links (content data) for the files.
 *
 * This class is responsible for making sure all files are processed and placed into the issues
 * data representation. When all files are processed, an onIssueProcessorSuccess call is sent to
 * the listener.
 *
 * Files reported through addedFileWithRelativePath are collected in mFilesReadyForProcessing.
 * Processing is done on a single thread executor, and listener callbacks are posted to the handler
 * of the thread that created the processor.
 *
 * Dealing with ads
 * Ads are downloaded and extracted to disk using an AdLoader instance. If an ad fails to download,
 * the PageOrientations that used this ad are counted as processed and reported through
 * hasUnprocessedAdPages in onIssueProcessorSuccess.
 */
class IssueProcessor implements Operation.Listener
{
    /**
     * Every callback is posted to mCallbackHandler and dropped at run time if the processor was
     * cancelled or no listener is set, so none arrive after cancel returns control to the handler
     * thread.
     */
    public interface Listener {
        /**
         * totalExpectedBytes can be 0, which is why onDownloadProgress only computes a percentage
         * when it is positive.
         */
        void onIssueProcessorAdDownloadProgress(IssueProcessor processor, long totalDownloadedBytes, long totalExpectedBytes);
        void onIssueProcessorAdDownloadFinish(IssueProcessor processor);
        /**
         * percent is a fraction, not 0 to 100: it is sent as 0 after gathering, as processed over
         * required (3 of 4 gives 0.75), and as 1 in didFinish.
         */
        void onIssueProcessorProcessingProgress(IssueProcessor processor, float percent);
        // onIssueReadyToBeOpened is called with an Issue object where mandatoryPagesProcessed has been set to true.
        void onIssueReadyToBeOpened(IssueProcessor processor, Issue issue);
        /**
         * hasUnprocessedAdPages is true when any page orientation is still in the failed-ad set at
         * the moment integrity is confirmed.
         */
        void onIssueProcessorSuccess(IssueProcessor processor, Issue issue, byte[] issueJSONRepresentation, boolean hasUnprocessedAdPages);
        /**
         * Can arrive after onIssueReadyToBeOpened, because readiness only covers the first spread
         * while later pages may still fail.
         */
        void onIssueProcessorFailure(IssueProcessor processor, Exception exception);
    }

    private final AdManager mAdManager;
    private final File mPartialIssueJSONPath;
    private final RuleEngine mRuleEngine;
    private final File mAdsContainerDir;
    /**
     * Set on the calling thread by beginProcessing and cleared by cancel;
     * checkIsIssueReadyToBeOpened throws if it is false and the processor is not cancelled.
     */
    private boolean mHasBegun;
    /**
     * volatile because public methods read it on the caller's thread, while executor tasks and
     * posted handler runnables also check it.
     */
    private volatile boolean mCancelled;
    /**
     * Becomes true right away when the issue lists no ads, otherwise only in the AdLoader
     * onFinished callback; isDone cannot return true before it.
     */
    private boolean mAdsHaveBeenLoaded;
    private boolean mHasNotifiedDelegateOfIssueReadyToBeOpened;
    /**
     * Remembers an allFilesAdded call that arrived before the issue was read, so beginProcessing
     * can replay it once the lists exist.
     */
    private boolean mAllFilesHaveBeenAdded;
    /**
     * Orientations whose ad failed to load; they are taken out of the waiting list and counted as
     * processed, and go back to waiting if the same ad later loads.
     */
    private HashSet<PageOrientation> mFailedAdPageOrientations;
    /**
     * Size of the waiting list at gather time; only used as the denominator of the debug progress
     * log.
     */
    private int mTotalUnprocessedPageOrientations;
    /**
     * Raised when an operation finishes or fails and when an ad fails, lowered when a failed ad
     * orientation is retried.
     */
    private int mTotalProcessedPageOrientations;
    /**
     * Last count of done required orientations that was reported, so progress is only sent when
     * the count changes.
     */
    private int mProcessedRequiredPageOrientationsCount;
    /**
     * Not-yet-processed orientations of the first spread; stays null when nothing was waiting at
     * gather time, which checkIsIssueReadyToBeOpened treats as all done.
     */
    private ArrayList<PageOrientation> mRequiredProcessedPageOrientations;
    /**
     * Orientations not yet handed to an operation; an entry leaves when its files or its loaded ad
     * are present, or when its ad fails.
     */
    private ArrayList<PageOrientation> mWaitingPageOrientations;
    /**
     * Orientations with a content data path but no links yet; an entry leaves once that file has
     * been reported and loaded.
     */
    private ArrayList<PageOrientation> mWaitingLinkPageOrientations;
    /**
     * Orientations already fully processed whose thumbnail files must all be reported present
     * before isDone can hold.
     */
    private ArrayList<PageOrientation> mWaitingPrerenderedThumbnails;
    private Handler mCallbackHandler;
    /**
     * A single thread runs tasks in submission order, which is what keeps the unsynchronized lists
     * and counters consistent.
     */
    private Executor mInternalExecutor;
    /**
     * Paths relative to the issue base path, in the same form as the paths stored in the model;
     * duplicates are possible and only presence is tested.
     */
    private ArrayList<String> mFilesReadyForProcessing;
    /**
     * Operations started and not yet finished or failed; a non-empty list keeps isDone false.
     */
    private ArrayList<Operation> mOperations;

    /**
     * Set on failure or on confirmed success; volatile because public methods test it on the
     * caller's thread.
     */
    private volatile boolean mDone = false;
    private Listener mListener;
    private final File mIssueBasePath;
    private AdLoader mAdLoader;
    /**
     * Makes didFinish run its body once even though several paths call checkForFinish after isDone
     * holds.
     */
    private boolean mDidFinish = false;
    private Issue mIssue;

    private CommonBitmapManagerInfoLoadListener mCommonBitmapManagerInfoLoadListener;

    public IssueProcessor(AdManager adManager, File partialIssueJSONPath, File issueBasePath, File adsContainerDir, RuleEngine ruleEngine, CommonBitmapManagerInfoLoadListener commonBitmapManagerInfoLoadListener) {
        mAdManager = adManager;
        mPartialIssueJSONPath = partialIssueJSONPath;
        mIssueBasePath = issueBasePath;
        mRuleEngine = ruleEngine;
        mAdsContainerDir = adsContainerDir;

        // Binds the handler to the looper of the thread constructing the processor; every listener
        // call and the AdLoader start and cancel run there.
        mCallbackHandler = new Handler(Looper.myLooper());
        mInternalExecutor = Executors.newSingleThreadExecutor();

        mFilesReadyForProcessing = new ArrayList<>();
        mOperations = new ArrayList<>();

        mCommonBitmapManagerInfoLoadListener = commonBitmapManagerInfoLoadListener;
    }

    /**
     * Walks every page orientation after processing to confirm the processed flags and that each
     * thumbnail file exists under mIssueBasePath. The first problem is reported through
     * failedWithError and returns false. A cancel seen mid-walk returns false without reporting
     * anything.
     */
    private boolean assertIntegrity() {
        try {
            for (Page page : mIssue.getPages()) {
                if (mCancelled) {
                    return false;
                }

                for (PageOrientation pageOrientation : page.getPageOrientations()) {
                    // The condition holds for every ad page whether its ad loaded or not, so ad
                    // orientations are never checked here.
                    if (page.isAdPage() || page.isAdPage() && !page.isAdLoaded()) {
                        // Failed ads have been handled.
                        continue;
                    }

                    if (!pageOrientation.isLargeImageProcessed()) {
                        failedWithError(new Exception("Large image not processed"));
                        return false;
                    }

                    if (!pageOrientation.areThumbnailsProcessed()) {
                        failedWithError(new Exception("Thumbnails not processed"));
                        return false;
                    }

                    // Passes when the spread lays thumbnails out in landscape and this is the
                    // portrait orientation, or when the orientation has at least one thumbnail.
                    // For example, a portrait orientation with no thumbnails passes only on such a
                    // spread.
                    boolean isPart1 = page.getSpread().getShouldUseLandscapeLayoutForThumbnails()
                            && pageOrientation.getOrientation() == Orientation.PORTRAIT;
                    boolean isPart2 = pageOrientation.getThumbnails().size() > 0;
                    if (!isPart1 && !isPart2) {
                        failedWithError(new Exception("Landscape thumbnails not processed"));
                        return false;
                    }

                    for (Thumbnail thumbnail : pageOrientation.getThumbnails()) {
                        if (thumbnail.getFileReference().getFilePath() == null) {
                            failedWithError(new Exception("Thumbnail doesn't have file path"));
                            return false;
                        } else {
                            // Thumbnail paths are relative to the issue base path, the form
                            // createThumbnails builds.
                            File absoluteThumbnailFile = new File(mIssueBasePath, thumbnail.getFileReference().getFilePath());
                            if (!absoluteThumbnailFile.exists()) {
                                failedWithError(new Exception("Thumbnail file doesn't exist: " + absoluteThumbnailFile.getAbsolutePath()));
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.error("unexpected error from assertIntegrity", exception);
            failedWithError(new Exception(exception));
            return false;
        }

        return true;
    }

    /**
     * Runs on the executor. mAdLoader is cleared first so that any ad callback still queued fails
     * its mAdLoader != adLoader check. Detaching and cancelling the loader is posted to the
     * handler thread, the same thread startLoading was posted to.
     */
    private void cancelOperationsAndAdLoading() {
        // Clean up any existing ad loader
        if (mAdLoader != null) {
            final AdLoader adLoader = mAdLoader;
            mAdLoader = null;
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    adLoader.setListener(null);
                    adLoader.cancel();
                }
            });
        }

        // Clearing the list after cancelling means isDone no longer waits on these operations;
        // their later callbacks return early on mCancelled or mDone.
        if (mOperations != null && !mOperations.isEmpty()) {
            for (Operation operation : mOperations) {
                operation.cancel();
            }
            mOperations.clear();
        }
    }

    private void checkForFinish() {
        Assertions.assertNotMainThread();
        if (isDone()) {
            didFinish();
        }
    }

    /**
     * Called after every newly reported file and after setup. It starts whatever has become ready,
     * then re-evaluates readiness before finish, so onIssueReadyToBeOpened is posted before
     * success.
     */
    private void checkForStartingProcessing() {
        Assertions.assertNotMainThread();
        if (!isReadyForProcessing()) {
            Log.warn("not ready for processing, pageOrientation not processed");
            return;
        }

        startProcessablePageOrientations();

        checkIsIssueReadyToBeOpened();
        checkForFinish();
    }

    /**
     * Counts how many required orientations are done, reports progress when the count changes, and
     * fires the ready notification once all are done. Later calls return at the
     * mHasNotifiedDelegateOfIssueReadyToBeOpened check.
     */
    private void checkIsIssueReadyToBeOpened() {
        Assertions.assertNotMainThread();
        if (mCancelled) {
            return;
        }

        if (!hasBegunProcessing()) {
            throw new IllegalStateException("Processor must have been started first");
        }

        if (mHasNotifiedDelegateOfIssueReadyToBeOpened) {
            return;
        }

        boolean allRequiredPageOrientationsHaveBeenProcessed = true;
        if (mRequiredProcessedPageOrientations != null) {
            int processedRequiredPageOrientations = 0;
            for (PageOrientation pageOrientation : mRequiredProcessedPageOrientations) {
                Page page = pageOrientation.getPage();
                boolean isProcessed = pageOrientation.isLargeImageProcessed() && pageOrientation.areThumbnailsProcessed();
                boolean adDidErrorOccur = mFailedAdPageOrientations.contains(pageOrientation);
                // Worked through, the three flags make any orientation with an ad ID count as
                // done, whether its ad is loaded, pending or failed. Only non-ad orientations with
                // either processed flag false hold readiness back.
                boolean isPlaceholdersForAdsObsolete = !(page.getAdID() != null && !page.isAdLoaded()) || adDidErrorOccur;
                boolean shouldTreatAdAsProcessed = (page.getAdID() != null && !adDidErrorOccur);
                isProcessed = isProcessed || shouldTreatAdAsProcessed;
                if (!isPlaceholdersForAdsObsolete || isProcessed || adDidErrorOccur) {
                    ++processedRequiredPageOrientations;
                } else {
                    allRequiredPageOrientationsHaveBeenProcessed = false;
                }
            }

            // When the required list is empty, the count stays 0, matches the stored 0, and the
            // division below never runs.
            if (mProcessedRequiredPageOrientationsCount != processedRequiredPageOrientations) {
                mProcessedRequiredPageOrientationsCount = processedRequiredPageOrientations;
                notifyOfProgress((float)processedRequiredPageOrientations / (float)mRequiredProcessedPageOrientations.size());
            }
        }

        // With a null required list the flag stays true, so readiness fires on the first check.
        if (!allRequiredPageOrientationsHaveBeenProcessed) {
            return;
        }

        issueIsReadyToBeOpened();
    }

    /**
     * Plans thumbnail paths and sizes for waiting orientations without rendering anything. It
     * skips orientations already flagged as processed or that already have a list, even an empty
     * one. It runs once, from beginProcessing, before any operation is started.
     */
    private void createThumbnailSizes() {
        Assertions.assertNotMainThread();

        for (PageOrientation pageOrientation : mWaitingPageOrientations) {
            // A processed flag must imply at least one thumbnail.
            Assertions.assertTrue(!pageOrientation.areThumbnailsProcessed() || pageOrientation.getThumbnails().size() > 0);
            if (pageOrientation.areThumbnailsProcessed()) {
                continue;
            }

            if (pageOrientation.getThumbnails() != null) {
                continue;
            }

            ArrayList<Thumbnail> newThumbnails = createThumbnails(pageOrientation);
            // createThumbnails returns null when the spread has no sizes, so the orientation keeps
            // a null list.
            pageOrientation.setThumbnails(newThumbnails);
        }
    }

    /**
     * The first entry of allImageSizes is treated as the full-size image and dropped. For example,
     * sizes [full, 400x300, 200x150] yield two thumbnails. Each thumbnail gets a JPEG file
     * reference beside the page's own file.
     */
    private static ArrayList<Thumbnail> createThumbnails(PageOrientation pageOrientation) {
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();

        Page page = pageOrientation.getPage();
        ArrayList<Size> allSizes = page.getSpread().allImageSizes(page, pageOrientation.getOrientation());
        if (allSizes == null) {
            Log.warn("allSizes is null.");
            return null;
        }
        ArrayList<Size> allSizesExcludingFullSize = new ArrayList<>(allSizes.subList(1, allSizes.size()));

        for (Size size : allSizesExcludingFullSize) {
            // Sizes are fractional types but must hold whole numbers, because the file name prints
            // them as integers.
            Assertions.assertTrue((int)size.width == size.width);
            Assertions.assertTrue((int)size.height == size.height);
            PageFileReference.PageFileReferenceType type = PageFileReference.PageFileReferenceType.JPEG;
            String thumbnailSubdirectory;
            // Placing thumbnails in the page file's directory keeps their paths comparable with
            // the reported relative paths.
            if (!pageOrientation.getPage().isAdPage() && pageOrientation.getPageFileReference().getFilePath() != null) {
                String relativeFilePath = pageOrientation.getPageFileReference().getFilePath();
                File relativeFile = new File(relativeFilePath);
                String relativeDirectory = relativeFile.getParent();
                thumbnailSubdirectory = relativeDirectory != null ? relativeDirectory : "";
            } else {
                // Ads and pages without a file path have no directory, so the thumbnails get none either.
                thumbnailSubdirectory = "";
            }
            // Page index is written 1-based. A page at index 4 with file "pages/p5" and a 400x300
            // size gives "pages/thumb_5_<orientation>_400x300.<ext>", where the orientation is the
            // lowercased toString of the orientation and the extension comes from the JPEG type.
            String thumbnailFileName = String.format(Locale.US, "thumb_%d_%s_%dx%d.%s", page.getIndexInIssue() + 1, pageOrientation.getOrientation().toString().toLowerCase(Locale.US), (long)size.width, (long)size.height, type.getFileExtension());
            String thumbnailFilePath;
            if (thumbnailSubdirectory.length() > 0) {
                thumbnailFilePath = thumbnailSubdirectory + File.separator + thumbnailFileName;
            } else {
                thumbnailFilePath = thumbnailFileName;
            }

            PageFileReference thumbnailFileReference = new PageFileReference();
            thumbnailFileReference.setFilePath(thumbnailFilePath);
            thumbnailFileReference.setType(type);

            Thumbnail thumbnail = new Thumbnail();
            thumbnail.setFileReference(thumbnailFileReference);
            thumbnail.setSize(size);
            thumbnails.add(thumbnail);
        }
        return thumbnails;
    }

    /**
     * On success, it first moves orientations of this ad that failed earlier back to waiting. It
     * then marks their pages loaded. On failure, it moves waiting orientations of this ad into the
     * failed set and counts them as processed. Either way, the usual start, readiness and finish
     * chain runs afterwards.
     */
    private void didEndLoadingAd(String adID, boolean success) {
        Assertions.assertNotMainThread();

        if (success) {
            // Retry the pageOrientations whose ad previously failed to load.
            for (PageOrientation pageOrientation : (HashSet<PageOrientation>)mFailedAdPageOrientations.clone()) {
                // Only orientations with a non-null ad ID are ever put in the failed set (see the
                // null check in the failure branch), so getAdID needs no null check here.
                if (!pageOrientation.getPage().getAdID().equals(adID) || pageOrientation.areThumbnailsProcessed()) {
                    continue;
                }

                // Move the pageOrientation back to the waiting ones.
                Assertions.assertTrue(!mWaitingPageOrientations.contains(pageOrientation));
                Assertions.assertTrue(mFailedAdPageOrientations.contains(pageOrientation));
                mWaitingPageOrientations.add(pageOrientation);
                mFailedAdPageOrientations.remove(pageOrientation);

                // It was counted as processed when the ad failed.
                --mTotalProcessedPageOrientations;
            }

            // Setting the page flag is what lets the ad branch of startProcessablePageOrientations
            // release these orientations; several orientations of one page share that flag.
            for (PageOrientation pageOrientation : mWaitingPageOrientations) {
                if (pageOrientation.getPage().getAdID() != null && pageOrientation.getPage().getAdID().equals(adID) && !pageOrientation.getPage().isAdLoaded()) {
                    // Mark the ad as loaded so the pageOrientation can be started.
                    pageOrientation.getPage().setAdLoaded(true);
                }
            }
        } else {
            // Cloned for the same reason: the loop removes from mWaitingPageOrientations.
            for (PageOrientation pageOrientation : (ArrayList<PageOrientation>)mWaitingPageOrientations.clone()) {
                if (pageOrientation.getPage().getAdID() == null) {
                    continue;
                }

                if (!pageOrientation.getPage().getAdID().equals(adID)) {
                    continue;
                }

                Assertions.assertTrue(mWaitingPageOrientations.contains(pageOrientation));
                Assertions.assertTrue(!mFailedAdPageOrientations.contains(pageOrientation));
                mFailedAdPageOrientations.add(pageOrientation);
                mWaitingPageOrientations.remove(pageOrientation);
                ++mTotalProcessedPageOrientations;
            }
        }

        startProcessablePageOrientations();
        checkIsIssueReadyToBeOpened();
        checkForFinish();
    }

    /**
     * Runs its body once. The readiness check comes first so a pending ready notification is
     * posted before success. The JSON is built on the handler thread, and both outcomes are handed
     * back to the executor, where failedWithError and the integrity check require a non-main
     * thread.
     */
    private void didFinish() {
        if (mDidFinish) {
            return;
        }

        mDidFinish = true;

        checkIsIssueReadyToBeOpened();

        // Processing is complete.
        notifyOfProgress(1.f);

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }

                // Mark the Issue as processed before creating the JSON representation.
                mIssue.setMandatoryPagesProcessed(true);
                final JSONObject finalJsonObject;
                try {
                    finalJsonObject = mIssue.jsonRepresentation();
                } catch (final JSONException e) {
                    Log.error(e);
                    mInternalExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            failedWithError(new Exception(e));
                        }
                    });
                    return;
                }

                mInternalExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // String.getBytes() uses the platform default charset, which is UTF-8 on
                        // Android.
                        byte[] jsonBytes = finalJsonObject.toString().getBytes();

                        succeededWithIssueDataRepresentation(mIssue, jsonBytes);
                    }
                });
            }
        });
    }

    /**
     * Does nothing after cancel. Setting mDone makes the public entry points and AdLoader
     * callbacks ignore further events before the failure is posted.
     */
    private void failedWithError(Exception exception) {
        Assertions.assertNotMainThread();

        if (mCancelled)
            return;

        mDone = true;

        cancelOperationsAndAdLoading();

        notifyFailedWithError(exception);
    }

    /**
     * Runs once, right after the issue loads, which the assertions enforce. Every orientation
     * lands in exactly one of the waiting and prerendered lists, because their conditions are
     * opposites. Independently, it may also land in the link list.
     */
    private void gatherPageOrientations() {
        Assertions.assertTrue(mWaitingPageOrientations == null);
        Assertions.assertTrue(mTotalUnprocessedPageOrientations == 0);

        ArrayList<PageOrientation> newWaitingPageOrientations = new ArrayList<>();
        ArrayList<PageOrientation> newWaitingLinkPageOrientations = new ArrayList<>();
        ArrayList<PageOrientation> waitingPrerenderedThumbnails = new ArrayList<>();
        for (Page page : mIssue.getPages()) {
            for (PageOrientation pageOrientation : page.getPageOrientations()) {
                if (!pageOrientation.isLargeImageProcessed() || !pageOrientation.areThumbnailsProcessed()) {
                    newWaitingPageOrientations.add(pageOrientation);
                }
                if (pageOrientation.getPageFileReference().getContentDataPath() != null && pageOrientation.getLinks() == null) {
                    newWaitingLinkPageOrientations.add(pageOrientation);
                }
                if (pageOrientation.isLargeImageProcessed() && pageOrientation.areThumbnailsProcessed()) {
                    waitingPrerenderedThumbnails.add(pageOrientation);
                }
            }
        }

        mWaitingPrerenderedThumbnails = waitingPrerenderedThumbnails;
        mWaitingPageOrientations = newWaitingPageOrientations;
        mWaitingLinkPageOrientations = newWaitingLinkPageOrientations;
        mTotalUnprocessedPageOrientations = newWaitingPageOrientations.size();
        mFailedAdPageOrientations = new HashSet<>();

        // Returning here skips the required list and the initial 0 progress;
        // checkIsIssueReadyToBeOpened then sees a null list and treats everything as processed.
        if (mWaitingPageOrientations.size() == 0) {
            return;
        }

        // Gather the unprocessed PageOrientations of the first spread; they are required before the issue
        // can be opened.
        ArrayList<PageOrientation> processedRequiredPageOrientations = new ArrayList<>();
        // Only the first spread is required before the issue can be opened.
        Spread spread = mIssue.getSpreads().get(0);
        for (Page page : spread.getPages()) {
            for (PageOrientation pageOrientation : page.getPageOrientations()) {
                boolean isProcessed = pageOrientation.isLargeImageProcessed() && pageOrientation.areThumbnailsProcessed();
                if (!isProcessed) {
                    processedRequiredPageOrientations.add(pageOrientation);
                }
            }
        }

        mRequiredProcessedPageOrientations = processedRequiredPageOrientations;
        mProcessedRequiredPageOrientationsCount = 0;
        notifyOfProgress(0);
    }

    /**
     * True only when no operation is running, nothing waits for processing or prerendered
     * thumbnail files, ads have finished and every content data file has been loaded. Failed ad
     * orientations were removed from waiting and so do not hold this back.
     */
    private boolean isDone() {
        if (mOperations != null && !mOperations.isEmpty()) {
            return false;
        }

        if (mWaitingPageOrientations.isEmpty() && mWaitingPrerenderedThumbnails.isEmpty()) {
            if (mAdsHaveBeenLoaded && mWaitingLinkPageOrientations.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    private boolean isReadyForProcessing() {
        return mIssue != null;
    }

    /**
     * The flag is set on the executor before the post, so a second check in the same pass cannot
     * queue another notification. The rule engine hears about it before the listener does.
     */
    private void issueIsReadyToBeOpened() {
        mIssue.setMandatoryPagesProcessed(true);

        // Ensures the listener is notified only once.
        mHasNotifiedDelegateOfIssueReadyToBeOpened = true;

        mRuleEngine.mandatoryPagesProcessed(mIssue.getID());
        notifyIssueIsReadyToBeOpened(mIssue);
    }

    /**
     * The notify methods follow one pattern: capture the values, post to the handler, and test
     * shouldNotNotify when the runnable runs. A cancel between posting and running therefore
     * suppresses the callback.
     */
    private void notifyDidSucceed(final Issue issue, final byte[] jsonData, final boolean hasUnprocessedAdPages) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotNotify()) {
                    return;
                }

                mListener.onIssueProcessorSuccess(IssueProcessor.this, issue, jsonData, hasUnprocessedAdPages);
            }
        });
    }

    private void notifyFailedWithError(final Exception exception) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotNotify()) {
                    return;
                }

                mListener.onIssueProcessorFailure(IssueProcessor.this, exception);
            }
        });
    }

    private void notifyIssueIsReadyToBeOpened(final Issue issue) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotNotify()) {
                    return;
                }

                mListener.onIssueReadyToBeOpened(IssueProcessor.this, issue);
            }
        });
    }

    private void notifyOfAdDownloadFinished() {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotNotify()) {
                    return;
                }

                mListener.onIssueProcessorAdDownloadFinish(IssueProcessor.this);
            }
        });
    }

    private void notifyOfAdDownloadProgress(final long totalDownloadedBytes, final long totalExpectedBytes) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotNotify()) {
                    return;
                }

                mListener.onIssueProcessorAdDownloadProgress(IssueProcessor.this, totalDownloadedBytes, totalExpectedBytes);
            }
        });
    }

    private void notifyOfProgress(final float percent) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotNotify()) {
                    return;
                }

                mListener.onIssueProcessorProcessingProgress(IssueProcessor.this, percent);
            }
        });
    }

    /**
     * Counts files already under the base path as reported. Combined with the partial JSON, work
     * done in an earlier run does not wait for new file reports.
     */
    private void readFilesAlreadyOnDisk() {
        readFilesAlreadyOnDiskInternal(mIssueBasePath, "");
    }

    private void readFilesAlreadyOnDiskInternal(File root, String rootPath) {
        if (Log.isDebug()) {
            Log.debug("readFilesAlreadyOnDiskInternal, directory: " + root + ", path: " + rootPath);
        }
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // added.
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                String path;
                // Builds the same relative form used in the model: base/pages/p1.jpg becomes
                // "pages/p1.jpg".
                if (rootPath.length() > 0) {
                    path = new StringBuilder(rootPath).append(File.separator).append(file.getName()).toString();
                } else {
                    path = file.getName();
                }
                if (file.isDirectory()) {
                    readFilesAlreadyOnDiskInternal(file, path);
                } else if (file.isFile()) {
                    mFilesReadyForProcessing.add(path);
                }
            }
        }
    }

    private boolean shouldNotNotify() {
        return mCancelled || mListener == null;
    }

    /**
     * With no ad IDs, ads are marked loaded immediately so isDone does not wait on them. Otherwise
     * a new AdLoader is prepared, every ad is queued, and loading is started on the handler
     * thread.
     */
    private void startLoadingAds() {
        ArrayList<String> adIDs = mIssue.getAdIdentifiers();
        if (adIDs == null || adIDs.isEmpty()) {
            // There are no ads to load.
            mAdsHaveBeenLoaded = true;
            notifyOfAdDownloadFinished();
            return;
        }

        mAdsHaveBeenLoaded = false;
        mAdLoader = new AdLoader(mAdManager);
        // Each loader callback hops onto the executor. Stale events are dropped there: those after
        // cancel or completion, and those from a loader that is no longer mAdLoader, for example
        // after cancelOperationsAndAdLoading cleared it.
        mAdLoader.setListener(new AdLoader.Listener() {
            @Override
            public void onAdLoadFailed(final AdLoader adLoader, final String identifier) {
                mInternalExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled || mDone) {
                            return;
                        }

                        if (mAdLoader != adLoader) {
                            return;
                        }

                        didEndLoadingAd(identifier, false);
                    }
                });
            }

            @Override
            public void onAdLoaded(final AdLoader adLoader, final String identifier) {
                mInternalExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled || mDone) {
                            return;
                        }

                        if (mAdLoader != adLoader) {
                            return;
                        }

                        didEndLoadingAd(identifier, true);
                    }
                });
            }

            @Override
            public void onDownloadProgress(final AdLoader adLoader, final long totalDownloadedBytes, final long totalExpectedBytes) {
                mInternalExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled || mDone) {
                            return;
                        }

                        if (mAdLoader != adLoader) {
                            return;
                        }

                        // Integer long arithmetic: 512 of 2048 bytes gives ", 25%". A zero
                        // expected size leaves the percentage out, which avoids dividing by zero.
                        String percentString = (totalExpectedBytes > 0 ? new StringBuilder(", ").append(totalDownloadedBytes * 100 / totalExpectedBytes).append("%").toString() : "");
                        Log.debug(new StringBuilder("onDownloadProgress ").append(totalDownloadedBytes).append("/").append(totalExpectedBytes).append(percentString).toString());
                        notifyOfAdDownloadProgress(totalDownloadedBytes, totalExpectedBytes);
                    }
                });
            }

            @Override
            public void onFinished(final AdLoader adLoader, boolean failuresExist) {
                mInternalExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled || mDone) {
                            return;
                        }

                        if (mAdLoader != adLoader) {
                            return;
                        }

                        Log.info("onFinished AdLoader");
                        // Ads count as loaded even when failuresExist is true, because each failed
                        // ad was already handled through onAdLoadFailed.
                        mAdsHaveBeenLoaded = true;
                        notifyOfAdDownloadFinished();
                        checkIsIssueReadyToBeOpened();
                        checkForFinish();
                    }
                });
            }
        });

        // A failure here sets mDone through failedWithError, which beginProcessing checks right
        // after this method returns.
        try {
            mAdLoader.prepareForLoadingAds(mAdsContainerDir);
        } catch (Exception exception) {
            failedWithError(exception);
            return;
        }

        for (String adID : adIDs) {
            AdInfo adInfo = mIssue.getAdInfo(adID);
            mAdLoader.queueAd(adInfo.getIdentifier(), adInfo.getPackageURL(), adInfo.getByteSize());
        }

        // The null check matters because cancel can clear mAdLoader on the executor before this
        // runnable runs on the handler thread.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdLoader != null) { // Prevent race condition if cancel() is called before.
                    mAdLoader.startLoading();
                }
            }
        });
    }

    /**
     * Makes three passes over the lists. It loads content data whose file has arrived, releases
     * prerendered orientations whose thumbnail files have all arrived, and starts operations for
     * waiting orientations whose inputs are ready. Each removal is followed by --i so the index
     * lands on the element that shifted into place.
     */
    private void startProcessablePageOrientations() {
        Assertions.assertNotMainThread();

        if (mIssue.getIssueBasePath() == null) {
            throw new IllegalStateException("Issue base path is null");
        }

        // Find any contentData files.
        if (mWaitingLinkPageOrientations.size() > 0) {
            for (int i = 0; i < mWaitingLinkPageOrientations.size(); ++i) {
                PageOrientation pageOrientation = mWaitingLinkPageOrientations.get(i);
                String relativeContentDataPath = pageOrientation.getPageFileReference().getContentDataPath();
                // Until its content data file is reported, the orientation stays in the list and
                // keeps isDone false.
                if (!mFilesReadyForProcessing.contains(relativeContentDataPath)) {
                    continue;
                }
                File contentDataPath = new File(mIssue.getIssueBasePath(), relativeContentDataPath);
                ContentData data = new ContentDataLoader().loadContentData(contentDataPath);
                if (data != null) {
                    pageOrientation.setContentData(data);
                }

                // Removed even when loadContentData returned null, so a file that fails to parse
                // does not keep the processor waiting forever.
                mWaitingLinkPageOrientations.remove(i);
                --i;
            }
        }

        if (mWaitingPrerenderedThumbnails.size() > 0) {
            for (int i = 0; i < mWaitingPrerenderedThumbnails.size(); ++i) {
                PageOrientation pageOrientation = mWaitingPrerenderedThumbnails.get(i);
                ArrayList<Thumbnail> thumbnails = pageOrientation.getThumbnails();

                if (!thumbnails.isEmpty()) {
                    boolean allThumbsAreWaitingFile = true;

                    for (Thumbnail thumbnail : thumbnails) {
                        // allThumbsAreWaitingFile is true only while every thumbnail seen so far
                        // has a reported file; once one is missing it stays false.
                        if (allThumbsAreWaitingFile && mFilesReadyForProcessing.contains(thumbnail.getFileReference().getFilePath())) {
                            // Thumbnail file is here and accounted for.
                        } else {
                            // Prerendered thumbnail is yet to load.
                            allThumbsAreWaitingFile = false;
                        }
                    }

                    if (allThumbsAreWaitingFile) {
                        // All thumbnail files are present.
                        mWaitingPrerenderedThumbnails.remove(i);
                    } else {
                        // Some thumbnail files are still missing.
                        continue;
                    }
                } else {
                    // There were no thumbnails at all.
                    mWaitingPrerenderedThumbnails.remove(i);
                }

                --i;
            }
        }

        // Find PageOrientations with existing files on disk and start.
        for (int i = 0; i < mWaitingPageOrientations.size(); ++i) {
            PageOrientation pageOrientation = mWaitingPageOrientations.get(i);

            if (pageOrientation.getPage().getAdID() == null) {
                if (pageOrientation.getPageFileReference().getType() == PageFileReference.PageFileReferenceType.UNKNOWN) {
                    continue;
                }

                String relativeFilePath;
                boolean canProcessPageOrientation = true;
                if (pageOrientation.getPageFileReference().getType() == PageFileReference.PageFileReferenceType.MDF) {
                    String relativeMdfFilePath = pageOrientation.getPageFileReference().getMdfPath();
                    String relativeStoreFilePath = pageOrientation.getPageFileReference().getBitmapStorePath();
                    String relativeTextStorePath = pageOrientation.getPageFileReference().getTextStorePath();
                    Assertions.assertTrue(mCommonBitmapManagerInfoLoadListener != null);
                    canProcessPageOrientation = mFilesReadyForProcessing.contains(relativeMdfFilePath) &&
                                mFilesReadyForProcessing.contains(relativeStoreFilePath) &&
                                mFilesReadyForProcessing.contains(relativeTextStorePath) &&
                                mCommonBitmapManagerInfoLoadListener.isCommonBitmapManagerLoaded();
                    // The large-image flag is set on each visit to an MDF or file-based
                    // orientation, before the readiness test below decides whether it leaves the
                    // list.
                    pageOrientation.setLargeImageProcessed(true);
                } else {
                    // The page can be processed once its file is present.
                    relativeFilePath = pageOrientation.getPageFileReference().getFilePath();
                    canProcessPageOrientation = mFilesReadyForProcessing.contains(relativeFilePath);
                    pageOrientation.setLargeImageProcessed(true);
                }

                if (!canProcessPageOrientation) {
                    // Not ready yet
                    continue;
                }
            } else {
                if (!pageOrientation.getPage().isAdLoaded()) {
                    // Ad not loaded yet
                    continue;
                }
            }

            // The orientation leaves the waiting list before the operation is created. One whose
            // processed flags are both already true leaves without any operation.
            mWaitingPageOrientations.remove(i);
            --i;

            if (!pageOrientation.isLargeImageProcessed() || !pageOrientation.areThumbnailsProcessed()) {
                // The operation is queued with the rule engine and tracked in mOperations. Its
                // outcome returns through operationDidFinish or operationDidFailWithError on this
                // object.
                Operation operation = new PageOrientationProcessOperation(pageOrientation);
                operation.setListener(this);
                mRuleEngine.addOperation(operation);
                mOperations.add(operation);
            }
        }
    }

    /**
     * Runs on the executor after the JSON is built. An integrity failure has already been reported
     * by assertIntegrity, so only the success path remains here.
     */
    private void succeededWithIssueDataRepresentation(Issue issue, byte[] jsonBytes) {
        Assertions.assertNotMainThread();

        boolean hasCorrectIntegrity = assertIntegrity();
        if (mCancelled) {
            return;
        }

        if (hasCorrectIntegrity) {
            boolean hasUnprocessedAdPages = mFailedAdPageOrientations.size() > 0;

            mDone = true;
            notifyDidSucceed(issue, jsonBytes, hasUnprocessedAdPages);
        }
    }

    /**
     * Called after each finished operation while work remains, saving the current model to the
     * partial JSON. AtomicFile replaces the file only at finishWrite, so a reader sees either the
     * old or the new complete content. Errors are only logged and processing continues.
     */
    private void writePartialJSONToDisk() {
        Assertions.assertNotMainThread();

        JSONObject currentJSONRepresentation;
        try {
            currentJSONRepresentation = mIssue.jsonRepresentation();
        } catch (JSONException e) {
            Log.error(e);
            return;
        }

        byte[] jsonBytes = currentJSONRepresentation.toString().getBytes();
        AtomicFile atomicFile = new AtomicFile(mPartialIssueJSONPath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = atomicFile.startWrite();
            fileOutputStream.write(jsonBytes);
            atomicFile.finishWrite(fileOutputStream);
        } catch (IOException e) {
            Log.error(e);
            IOUtils.failSilently(atomicFile, fileOutputStream);
        }
    }

    /** Tell the processor to add a given file to its internal collection which is used to determine
     * whether a file is ready for processing.

     The processor will attempt to process files as soon as all their dependencies are present.

     @param relativeFilePath A file path relative to the Issue base path. */
    public void addedFileWithRelativePath(final String relativeFilePath) {
        // Checked on the caller's thread to skip queuing, then mCancelled is checked again on the
        // executor because cancel may run in between.
        if (mCancelled || mDone) {
            Log.warn("already canceled or done, not adding file: %s", relativeFilePath);
            return;
        }

        mInternalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    Log.warn("already canceled not adding file: %s", relativeFilePath);
                    return;
                }

                Log.verbose("adding file to mFilesReadyForProcessing: %s", relativeFilePath);
                // The path is recorded even before the issue is read. beginProcessing later runs
                // checkForStartingProcessing against everything collected.
                mFilesReadyForProcessing.add(relativeFilePath);

                if (!isReadyForProcessing()) {
                    // The issue has not been loaded yet, skip this iteration.
                    Log.warn("not yet ready for processing, skipping processing start for path %s", relativeFilePath);
                    return;
                }

                checkForStartingProcessing();
            }
        });
    }

    /** Tell the processor that all files have been added to mFilesReadyForProcessing, meaning no more
     addedFileWithRelativePath calls will be made.
     @note This may complete processing or cause a failure, for example when pageOrientations are still
     waiting for link processing. */
    public void allFilesAdded() {
        // If the issue is not read yet, only the flag is recorded, and beginProcessing calls this
        // method again once its setup is done.
        if (mCancelled || mDone) {
            return;
        }

        mInternalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }

                mAllFilesHaveBeenAdded = true;

                if (!isReadyForProcessing()) {
                    // The issue json has not yet been loaded. Skip making any further assertions.
                    return;
                }

                // Starting first lets the final files release their orientations before the
                // leftover lists are judged.
                checkForStartingProcessing();

                // Invalid state assumptions.
                if (mWaitingLinkPageOrientations.size() > 0) {
                    Log.error(new StringBuilder("All files have been added for issue '").append(mIssue.getID()).append("', but there are still pageOperations waiting for link processing: '").append(mWaitingLinkPageOrientations).append("'.").toString());
                    failedWithError(new Exception(new StringBuilder("All files added but there are still pageOrientations waiting for link processing, total: ").append(mWaitingLinkPageOrientations.size()).append(", first: ").append(mWaitingLinkPageOrientations.size() > 0 ? mWaitingLinkPageOrientations.get(0) : null).toString()));
                } else {
                    for (PageOrientation pageOrientation : mWaitingPageOrientations) {
                        if (!pageOrientation.getPage().isAdPage()) {
                            Log.error(new StringBuilder("All files have been added for issue '").append(mIssue.getID()).append("', but there are still pageOperations waiting for processing: '").append(mWaitingPageOrientations).append("'.").toString());
                            failedWithError(new Exception("Non-ad files waiting for processing to start even after all files have been added"));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     Begin file processing by loading the issue data representation contained in the attached
     partial json file and then setting up ad loading and calculating any required thumbnail sizes.
     If there is nothing left to process, processing finishes right away.
     */
    public void beginProcessing() {
        // mHasBegun is set on the caller's thread, so a second call made right away is refused
        // even before the executor runs the load.
        if (mCancelled || mDone) {
            Log.warn("refusing to begin processing, cancelled: %s, done: %s", mCancelled, mDone);
            return;
        }

        if (hasBegunProcessing()) {
            Log.warn("processing already began.");
            return;
        }

        mHasBegun = true;

        // Load the issue off the main thread.
        mInternalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean hadReadIssueData;

                try {
                    // Any failure to load or set up the issue is reported through failedWithError
                    // and ends this task.
                    Issue issue = Issue.loadIssue(mPartialIssueJSONPath);
                    issue.setIssueBasePath(mIssueBasePath);
                    issue.setAdsContainerPath(mAdsContainerDir);

                    // Native-render issues hand the issue to the listener so that MDF orientations
                    // can later test isCommonBitmapManagerLoaded.
                    if (issue.isNativeRenderVariant() && mCommonBitmapManagerInfoLoadListener != null) {
                        mCommonBitmapManagerInfoLoadListener.loadedCommonBitmapManagerInfoForIssue(issue);
                    }

                    mIssue = issue;
                    mRuleEngine.processingBegan(mIssue.getID());
                    hadReadIssueData = true;
                } catch (Exception exception) {
                    Log.error(exception);
                    failedWithError(new Exception(exception));
                    hadReadIssueData = false;
                }

                if (!hadReadIssueData) {
                    return;
                }

                gatherPageOrientations();
                startLoadingAds();
                // mDone is set here only when ad loading could not be prepared.
                if (mDone) {
                    return;
                }

                // Because every orientation is either waiting or prerendered, both lists being
                // empty means the issue has no orientations, so the link list is empty too.
                if ((mWaitingPageOrientations.size() == 0) && (mWaitingPrerenderedThumbnails.size() == 0) && mAdsHaveBeenLoaded) {
                    didFinish();
                    return;
                }

                // Thumbnails are planned before any operation is started so each operation sees
                // its orientation's thumbnail list.
                createThumbnailSizes();

                readFilesAlreadyOnDisk();

                if (!isReadyForProcessing()) {
                    return;
                }

                checkForStartingProcessing();

                // Replays an allFilesAdded call that arrived while the issue was still loading.
                if (mAllFilesHaveBeenAdded) {
                    allFilesAdded();
                }
            }
        });
    }

    /** Cancel file processing.
     The listener methods will no longer be called if the processor
     has been cancelled. */
    public void cancel() {
        // mCancelled is set at once on the caller's thread, so queued tasks and posted
        // notifications see it. The cleanup itself waits behind tasks already on the executor.
        // hasBegunProcessing reports false afterwards, and nothing happens once the processor is
        // done.
        if (mCancelled || mDone) {
            return;
        }

        mCancelled = true;
        mHasBegun = false;

        mInternalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cancelOperationsAndAdLoading();
            }
        });
    }

    /**
     Check whether the processor has begun processing or not.
     @return true if beginProcessing was called.
     */
    public boolean hasBegunProcessing() {
        return mHasBegun;
    }

    /**
     * The failed orientation is counted as processed and not retried. A required operation fails
     * the whole processor, while any other failure only re-checks for finish.
     */
    @Override
    public void operationDidFailWithError(final Operation operation, final Exception exception) {
        if (mCancelled || mDone) {
            return;
        }

        mInternalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }

                mOperations.remove(operation);
                ++mTotalProcessedPageOrientations;

                if (operation.isRequired()) {
                    failedWithError(exception);
                } else {
                    checkForFinish();
                }

            }
        });
    }

    /**
     * Order on the executor: remove the operation, update readiness and progress, log, check for
     * finish, and save a partial JSON snapshot only while more work remains.
     */
    @Override
    public void operationDidFinish(final Operation operation, final Object result) {
        if (mCancelled || mDone) {
            return;
        }

        mInternalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }

                mOperations.remove(operation);
                ++mTotalProcessedPageOrientations;

                checkIsIssueReadyToBeOpened();

                // Float division, so a zero denominator yields an infinite or NaN percentage in
                // the log rather than an exception.
                Log.debug(new StringBuilder("Processing progress (all page orientations): ").append(mTotalProcessedPageOrientations).append("/").append(mTotalUnprocessedPageOrientations).append(" (").append((int) (mTotalProcessedPageOrientations * 100.f / mTotalUnprocessedPageOrientations)).append("%)").toString());

                checkForFinish();
                if (!isDone()) {
                    writePartialJSONToDisk();
                }
            }
        });
    }

    /**
     Removes the temporary files associated with this processor, such as the partial JSON file.
     Does nothing if the processor has been cancelled or is done.
     */
    public void removeTempFiles() {
        // Deletes the partial JSON path; the result of delete is ignored.
        if (mCancelled || mDone) {
            return;
        }

        if (mPartialIssueJSONPath != null) {
            mPartialIssueJSONPath.delete();
        }
    }

    /**
     Sets one listener to receive IssueProcessor events.
     @param listener A Listener instance, or null to receive no events.
     */
    public void setListener(Listener listener) {
        // Read on the handler thread when each posted notification runs, so a listener set before
        // those runnables run still receives them.
        mListener = listener;
    }
}
