/*
 * Runs each issue download as a per-issue DownloadTask on one enum instance. download() on the
 * main thread builds the task from the catalog entry, submitDownload() finds or creates a
 * LibraryIssue for the issue's directory, and onLibraryIssue() installs a load delegate and picks
 * the next step from that issue's state. Starting or continuing a transfer first fetches
 * distribution info asynchronously; that info also supplies the keys the delegate uses to build a
 * decrypting DataProcessor. Progress, completion, readiness and errors go out as local broadcasts
 * keyed by EXTRA_UUID, analytics hooks go to EventListener, and per-task DownloadCallbacks get the
 * reading Intent or a finished call. The tasks map, the LibraryIssue cache and the set of issues
 * awaiting download info are shared by all these paths, and configure() must run before download()
 * because the download path reads the objects it stores.
 */
package fi.selbenix.editions.internal.service;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Assertions;
import fi.selbenix.common.ExecutorPool;
import fi.selbenix.common.IOUtils;
import fi.selbenix.common.Log;
import fi.selbenix.common.StorageOption;
import fi.selbenix.editions.R;
import fi.selbenix.editions.internal.catalog.IssueCatalog;
import fi.selbenix.editions.internal.catalog.MaggioIssue;
import fi.selbenix.editions.internal.entitlements.DistDownloadInfo;
import fi.selbenix.editions.internal.entitlements.DistDownloadInfoNetworkGateway;
import fi.selbenix.editions.internal.entitlements.DistDownloadInfoProvider;
import fi.selbenix.editions.internal.entitlements.DistDownloadInfoProviderHolder;
import fi.selbenix.editions.internal.event.AnalyticsEventWriter;
import fi.selbenix.editions.internal.util.DataStorage;
import fi.selbenix.editions.internal.util.LoadDelegateSupport;
import fi.selbenix.editions.internal.util.LocaleContext;
import fi.selbenix.editions.internal.util.LocaleContextHolder;
import fi.selbenix.editions.internal.util.NoOpDataProcessor;
import fi.selbenix.maggio.reader.LibraryIssue;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.loading.CryptorDataProcessor;
import fi.selbenix.maggio.reader.loading.DataProcessor;
import fi.selbenix.maggio.reader.loading.DownloadErrorException;
import fi.selbenix.maggio.reader.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A single enum constant holds all download state, so every caller shares one tasks map, one
 * LibraryIssue cache and one state-change handler.
 */
@SuppressWarnings("WeakerAccess")
public enum IssueDownloader {
    INSTANCE;

    //
    // Interfaces
    //

    public interface EventListener {
        /**
         * Each hook receives the task's ContentValues (guid, names, versions, product fields);
         * onDownloadCompleted also gets the milliseconds since the task was created.
         */
        void onDownloadBegan(ContentValues values);
        void onDownloadResumed(ContentValues values);
        void onDownloadFailed(ContentValues values);
        void onDownloadCancelled(ContentValues values);
        void onDownloadCompleted(ContentValues values, long timeElapsed);
        void onDownloadedIssueIsReadyToRead(ContentValues values);
        void onProcessingResumed(ContentValues values);
        void onProcessingStopped(ContentValues values);
        void onProcessingCompleted(ContentValues values);
    }

    /**
     * Supplies the debug and preview flags, the zoom cap applied to each LibraryIssue, and the
     * app-wide encryption key and fallback IV used when building decryptors.
     */
    public interface ConfigProvider {
        boolean isDebug();
        boolean isPreview();
        float issueMaxZoomFactor();
        String dataEncryptionIv();
        String dataEncryptionKey();
    }

    /**
     * Called only when presentation preparation fails, before the error broadcast and the cancel.
     */
    public interface ErrorHandler {
        void onIssuePreparationFailed(String message, Throwable throwable);
    }

    /**
     * Called at the start of each public download() so the reader engine is set up before any
     * Maggio instance call.
     */
    public interface MaggioConfigurator {
        void ensureMaggio();
    }

    /**
     * Callbacks are held through weak references in DownloadTask, so a callback object that
     * nothing else keeps alive is skipped silently. For a NO_ENTITLEMENTS response the cancel
     * path's finished calls arrive first, then onIssueDownloadFailedWithNoEntitlements.
     */
    public interface DownloadCallbacks {
        void onIssueReady(final UUID uuid, final Intent intent);
        void onIssueDownloadFailedWithNoEntitlements(final UUID uuid);
        void onDownloadProcessFinished(final UUID uuid, Boolean cancelled, Throwable throwable);
    }

    //
    // Constants
    //

    public static final String ACTION_DOWNLOAD_STARTING = "fi.selbenix.maggio.library.intent.action.DOWNLOAD_STARTING";
    /**
     * Every ACTION_* intent carries EXTRA_UUID as the issue UUID's string form and is sent through
     * LocalBroadcastManager, so only receivers in this process see it.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS_CHANGE = "fi.selbenix.maggio.library.intent.action.DOWNLOAD_PROGRESS_CHANGE";
    public static final String ACTION_DOWNLOAD_COMPLETED = "fi.selbenix.maggio.library.intent.action.DOWNLOAD_COMPLETED";
    public static final String ACTION_ISSUE_READY = "fi.selbenix.maggio.library.intent.action.ISSUE_READY";
    /**
     * Shared by the bare failure broadcast of notifyDownloadError and the EXTRA_MESSAGE-bearing
     * one from notifyError.
     */
    public static final String ACTION_ERROR = "fi.selbenix.maggio.library.intent.action.ISSUE_OPEN_FAILED";
    /**
     * Sent whenever a task is cancelled and removed, whether the cancel keeps the data or deletes
     * it.
     */
    public static final String ACTION_PAUSE = "fi.selbenix.maggio.library.intent.action.PAUSE";

    public static final String EXTRA_UUID = "fi.selbenix.maggio.library.intent.extra.UUID";
    /**
     * EXTRA_PROGRESS is a whole percentage from 0 to 100 or NO_PROGRESS; the two byte-count extras
     * are floats, not longs.
     */
    public static final String EXTRA_PROGRESS = "fi.selbenix.maggio.library.intent.extra.PROGRESS";
    public static final String EXTRA_PROGRESS_DOWNLOADED_BYTES = "fi.selbenix.maggio.library.intent.extra.PROGRESS_DOWNLOADED_BYTES";
    public static final String EXTRA_PROGRESS_EXPECTED_BYTES = "fi.selbenix.maggio.library.intent.extra.PROGRESS_EXPECTED_BYTES";
    public static final String EXTRA_MESSAGE = "fi.selbenix.maggio.library.intent.extra.MESSAGE";
    public static final String EXTRA_DOWNLOAD_SPEED_STRING = "fi.selbenix.maggio.library.intent.extra.DOWNLOAD_SPEED_STRING";
    /**
     * Reports LibraryIssue.isPreparedForPresentation() at the moment of the progress event.
     */
    public static final String EXTRA_PREPARED_FOR_PRESENTATION = "fi.selbenix.maggio.library.intent.extra.PREPARED_FOR_PRESENTATION";

    /**
     * Values of DownloadTask.processState: QUEUED on submit, DOWNLOADING on transfer events,
     * COMPLETING after download or when preparation starts, READY when the reading intent is
     * handed out, PAUSED or UNKNOWN on a cancel that keeps or deletes the data.
     */
    public static final String PROCESS_STATE_QUEUED = "QUEUED";
    public static final String PROCESS_STATE_DOWNLOADING = "DOWNLOADING";
    public static final String PROCESS_STATE_PAUSED = "PAUSED";
    public static final String PROCESS_STATE_COMPLETING = "COMPLETING";
    public static final String PROCESS_STATE_READY = "READY";
    public static final String PROCESS_STATE_UNKNOWN = "UNKNOWN";

    /**
     * Message what-code and bundle key for delayed state changes; each message carries its
     * DownloadTask as obj.
     */
    private static final int MSG_CHANGE_PROCESS_STATE = 1;
    private static final String KEY_NEW_STATE = "newState";
    private static final int NO_PROGRESS = -1;

    /**
     * Milliseconds before a delayed DOWNLOADING or COMPLETING change applies. QUEUED, READY,
     * PAUSED, UNKNOWN and the DOWNLOADING set on start or resume take effect at once.
     */
    private static final long DEFAULT_PROCESS_STATE_CHANGE_DELAY = 500L;

    //
    // Inner Classes
    //

    public static final class ChangeStateData {
        public final DownloadTask task;
        public final String newState;

        /**
         * Equality and hash use only newState, so instances for different tasks with the same
         * state compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChangeStateData that = (ChangeStateData) o;
            return newState != null ? newState.equals(that.newState) : that.newState == null;
        }

        @Override
        public int hashCode() {
            return newState != null ? newState.hashCode() : 0;
        }

        private ChangeStateData(DownloadTask task, String newState) {
            this.task = task;
            this.newState = newState;
        }
    }

    /**
     * One per issue in mTasks, from startDownload until notifyIssueReady or a cancel removes it; a
     * restart creates a fresh task, so startMillis and timesStarted begin again.
     */
    public static class DownloadTask {
        public UUID issueId; // uuid
        public ContentValues issueValues;
        /**
         * Incremented each time submitDownload runs for this task.
         */
        public int timesStarted;
        public String processState;
        /**
         * Null until the download info response arrives; dataProcessorForLibraryIssue returns the
         * no-op processor while it is null.
         */
        public DistDownloadInfo downloadInfo;
        public String notificationTag;
        /**
         * Set at construction; writeEventDownloadCompleted measures the elapsed time from here.
         */
        public long startMillis = System.currentTimeMillis();
        /**
         * Cleared references are pruned only in addListener; the notification loops log and skip
         * them.
         */
        public ArrayList<WeakReference<DownloadCallbacks>> listeners = new ArrayList<>();

        /**
         * Set in onLibraryIssue and null before that, which cancelDownload(DownloadTask, boolean)
         * checks before cancelling.
         */
        public LibraryIssue mLibraryIssue;

        public DownloadTask(UUID issueId, ContentValues issueValues, DownloadCallbacks callbacks) {
            this.issueId = issueId;
            this.issueValues = issueValues;

            addListener(callbacks);
        }

        /**
         * Rejects null, drops each cleared reference it passes while scanning, and adds nothing if
         * the same object, compared by identity, is already listed. The scan stops at a duplicate,
         * so cleared references after it stay.
         */
        public void addListener(DownloadCallbacks callbacks) {
            if (callbacks == null) {
                throw new IllegalArgumentException("listener must be non null");
            }
            Iterator<WeakReference<DownloadCallbacks>> iter = listeners.iterator();
            while (iter.hasNext()) {
                WeakReference<DownloadCallbacks> listenerRef = iter.next();
                DownloadCallbacks existingListener = listenerRef.get();
                if (existingListener == null) {
                    Log.warn("existing listener already detached, removing entry");
                    iter.remove();
                    continue;
                }
                if (existingListener == callbacks) {
                    Log.debug("listener already registered: " + callbacks);
                    return;
                }
            }
            listeners.add(new WeakReference<>(callbacks));
        }
    }

    public static class DownloadServiceAsyncQueryHandler extends AsyncQueryHandler {

        public DownloadServiceAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }
    }

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so state changes
     * run on the thread that first initialized the enum.
     */
    public static class ProcessStateChangeHandler extends Handler {

        private final WeakReference<IssueDownloader> mService;

        public ProcessStateChangeHandler(IssueDownloader issueDownloader) {
            mService = new WeakReference<>(issueDownloader);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_CHANGE_PROCESS_STATE is handled; the immediate overload applies the state
            // and repeats the equality check against the state current at that time.
            if (msg.what == MSG_CHANGE_PROCESS_STATE) {
                DownloadTask task = (DownloadTask) msg.obj;
                mService.get().setIssueProcessState(task, msg.getData().getString(KEY_NEW_STATE));
            }
        }
    }

    //
    // Members
    //

    private LocalBroadcastManager mBroadcastManager;
    private Context mContext;
    private AsyncQueryHandler mQueryHandler;
    /**
     * Passed with an issue id or guid to DataStorage.issueDownloadDir to locate each issue's
     * directory.
     */
    private StorageOption mStorageLocation;
    /**
     * Looked up lazily on the first public download() call; the private download path cancels with
     * failure while it is still null.
     */
    private DistDownloadInfoProvider mDownloadInfoProvider;
    private Handler mProcessStateChangeHandler = new ProcessStateChangeHandler(this);

    /**
     * Defaults to the UI executor from ExecutorPool; it runs LibraryIssue deletion and ad
     * container removal.
     */
    public Executor mMainThreadExecutor;
    public IssueCatalog mIssueCatalog;
    public EventListener mEventListener;
    public ErrorHandler mErrorHandler;
    public ConfigProvider mConfigProvider;
    public MaggioConfigurator mMaggioConfigurator;

    private final LocaleContext mLocaleContext;
    /**
     * At most one task per issue id. Presence here is what isIssueDownloading reports and what
     * download() checks to reject a second request.
     */
    private final ConcurrentHashMap<UUID, DownloadTask> mTasks;
    /**
     * Time of the last progress broadcast per issue, for the 250 ms throttle; cleared on cancel
     * and on ready so the next download's first progress event posts at once.
     */
    private Map<UUID, Long> mLastNotificationPostDates;
    /**
     * LibraryIssue objects cached per issue beyond their task's lifetime, so a later download
     * reuses them; entries leave through deleteLibraryIssue and deleteAllIssues.
     */
    private Map<UUID, LibraryIssue> mIssues;
    /**
     * Issues whose download info request is still outstanding; removing an id here makes the
     * pending response be discarded.
     */
    private Set<UUID> mIssuesWaitingForDownloadInformation;

    private final AnalyticsEventWriter mAnalyticsListener;

    {
        // Runs once when the enum constant is created, after the field initializer that builds the
        // Handler.
        mLocaleContext = LocaleContextHolder.INSTANCE.getLocaleContext();
        mTasks = new ConcurrentHashMap<>();
        mLastNotificationPostDates = new HashMap<>();
        mIssues = new HashMap<>();
        mIssuesWaitingForDownloadInformation = new HashSet<>();

        mAnalyticsListener = AnalyticsEventWriter.INSTANCE;

        mMainThreadExecutor = ExecutorPool.INSTANCE.getUiExecutor();
    }

    //
    // Public Methods
    //

    public void configure(
            final Context context,
            final StorageOption storageLocation,
            final IssueCatalog issueCatalog,
            final ConfigProvider configProvider,
            final EventListener eventListener,
            final ErrorHandler errorHandler,
            final MaggioConfigurator maggioConfigurator
    ) {
        // Must run before download(), since the download path reads the context, storage option,
        // catalog, providers and broadcast manager stored here.
        mContext = context;
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mQueryHandler = new DownloadServiceAsyncQueryHandler(context.getContentResolver());
        mStorageLocation = storageLocation;
        mIssueCatalog = issueCatalog;
        mConfigProvider = configProvider;
        mEventListener = eventListener;
        mErrorHandler = errorHandler;
        mMaggioConfigurator = maggioConfigurator;
    }

    public void download(final UUID issueId, final DownloadCallbacks callbacks) {
        Assertions.assertMainThread();

        mMaggioConfigurator.ensureMaggio();

        // The first call fixes the provider for the rest of the process, because the field is
        // never reset.
        if (mDownloadInfoProvider == null) {
            final DistDownloadInfoProviderHolder downloadInfoProviderHolder = DistDownloadInfoProviderHolder.INSTANCE;
            mDownloadInfoProvider = downloadInfoProviderHolder.getDownloadInfoProvider();
        }

        Log.debug("uri: " + issueId + ", listener: " + callbacks);

        // A second request while a task exists is rejected. The error goes to the listeners of the
        // running task, and the callbacks passed here are neither notified nor added.
        DownloadTask task = mTasks.get(issueId);
        if (task == null) {
            startDownload(issueId, callbacks);
        } else {
            Log.warn("Issue is already downloading: " + issueId);
            onDownloadProcessFinished(task, Boolean.FALSE, new Exception("Issue already being downloaded/processed"));
        }
    }

    /**
     * Does nothing if no task exists. Otherwise it cancels with deleteUnfinishedData true, which
     * drops the cached LibraryIssue and marks the issue off disk, so submitDownload must load or
     * create one again; listeners first get a cancelled finished call.
     */
    public void cancelAndRestartDownload(final UUID uuid) {
        Assertions.assertMainThread();

        // Removed even when no task exists, so any pending download info response for this id is
        // discarded.
        mIssuesWaitingForDownloadInformation.remove(uuid);

        final DownloadTask task = mTasks.get(uuid);
        if (task != null) {
            cancelDownload(uuid, true, false);
            // A restart carries over only the first listener that is still reachable. Any others
            // are dropped along with the old task.
            DownloadCallbacks callbacks = null;
            for (WeakReference<DownloadCallbacks> listenerRef : task.listeners) {
                callbacks = listenerRef.get();
                if (callbacks != null) {
                    break;
                }
            }
            if (callbacks != null) {
                startDownload(uuid, callbacks);
            }
        }
    }

    /**
     * Public cancel that never reports failure. With deleteUnfinishedData false the task ends
     * PAUSED and the LibraryIssue stays cached for a later download to continue.
     */
    public void cancelDownload(final UUID issueId, final boolean deleteUnfinishedData) {
        Assertions.assertMainThread();
        cancelDownload(issueId, deleteUnfinishedData, false);
    }

    /**
     * Marks the issue off disk, cancels any running task as non-resumable without listener
     * callbacks, and queues deletion of the cached LibraryIssue. When cancelDownload calls this
     * after removing the task, only the catalog update and the deletion run.
     */
    public void deleteIssue(final UUID uuid) {
        mIssueCatalog.updateOnDiskStateForIssue(uuid, false, false, null);

        final DownloadTask task = mTasks.get(uuid);
        if (task != null) {
            cancelDownloadTaskAndNotify(uuid, task, false);
        }
        deleteLibraryIssue(uuid);
    }

    /**
     * Deletes every cached LibraryIssue on the calling thread and empties the cache, also
     * discarding pending download info responses for those ids; tasks in mTasks and catalog state
     * are left as they are.
     */
    public void deleteAllIssues() {
        for (final UUID uuid : mIssues.keySet()) {
            mIssuesWaitingForDownloadInformation.remove(uuid);
            final LibraryIssue issue = mIssues.get(uuid);
            Maggio.getInstance().deleteLibraryIssue(issue);
        }
        mIssues.clear();
    }

    /**
     * True from startDownload until readiness or a cancel removes the task; a paused download
     * reports false, because pausing also removes the task.
     */
    public boolean isIssueDownloading(final UUID uuid) {
        Assertions.assertMainThread();

        final DownloadTask task = mTasks.get(uuid);
        return task != null;
    }

    /**
     * The directory comes from guid. completion runs immediately when there is nothing to delete,
     * otherwise after the background delete; ad container removal is queued separately and
     * completion does not wait for it.
     */
    public void cleanIssueDownloadDir(final Context context, final String guid, final AdManager adManager, final IOUtils.DeleteCompletion completion) {
        final File ownDownloadDir = DataStorage.issueDownloadDir(context, mStorageLocation, guid);
        if (ownDownloadDir != null && ownDownloadDir.exists()) {
            IOUtils.deleteDirQuietlyInBackground(ownDownloadDir, completion);
        } else if (completion != null) {
            completion.onDeletionCompleted();
        }

        final File adsDownloadDir = new File(ownDownloadDir, "ads");
        mMainThreadExecutor.execute(() -> adManager.deleteContainer(adsDownloadDir));
    }

    //
    // Private Methods
    //

    private String getDataEncryptionIv(DistDownloadInfo distDownloadInfo) {
        final String dataEncryptionIv = distDownloadInfo.getDataIv();
        if (TextUtils.isEmpty(dataEncryptionIv)) {
            return mConfigProvider.dataEncryptionIv();
        } else {
            return dataEncryptionIv;
        }
    }

    private String getDataEncryptionKey() {
        return mConfigProvider.dataEncryptionKey();
    }

    /**
     * Input is bytes per second. Example: 512000 gives 500 kB/s; 2097152 gives 2048 kB, above
     * 1024, so 2.0 MB/s; exactly 1048576 gives 1024 kB/s because the test is strictly greater;
     * zero or negative gives an empty string.
     */
    private static String getDownloadSpeedString(double downloadSpeed) {
        String downloadSpeedString = "";
        if (downloadSpeed > 0.0) {
            final double kBps = downloadSpeed / 1024.0;
            if (kBps > 1024.0) {
                final double MBps = kBps / 1024.0;
                downloadSpeedString = String.format(Locale.US, "%.1f", MBps) + " MB/s";
            } else {
                downloadSpeedString = String.format(Locale.US, "%.0f", kBps) + " kB/s";
            }
        }
        return downloadSpeedString;
    }

    /**
     * Skips the request when the task already has newState; otherwise schedules the change to run
     * after delay milliseconds.
     */
    private void setIssueProcessState(final DownloadTask task, final String newState, final long delay) {
        if (newState.equals(task.processState)) {
            return;
        }

        final Message msg = mProcessStateChangeHandler.obtainMessage(MSG_CHANGE_PROCESS_STATE, task);
        msg.getData().putString(KEY_NEW_STATE, newState);

        // Pending messages carry their task, so this drops only this task's pending delayed
        // state change. Within the delay only the last requested state is applied. The early
        // return compares against the current state, not a pending one.
        mProcessStateChangeHandler.removeMessages(MSG_CHANGE_PROCESS_STATE, task);
        // Each call restarts the delay: progress events at 0 ms and 200 ms while still QUEUED give
        // one change at 700 ms, and events spaced under 500 ms apart keep postponing it.
        mProcessStateChangeHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Applies the state at once; this task's pending delayed messages stay queued and can later
     * replace this value.
     */
    private void setIssueProcessState(final DownloadTask task, final String newState) {
        if (newState.equals(task.processState)) {
            return;
        }

        task.processState = newState;
        Log.debug("process state updated to: " + newState + " for " + task.issueId);
    }

    private void continueDownload(final DownloadTask task) {
        download(task, true);
    }

    private void startDownload(final DownloadTask task) {
        download(task, false);
    }

    /**
     * Requests download info for the task's guid and starts or continues the LibraryIssue only
     * when it arrives, so both paths wait for fresh info. A cancel in the meantime removes the id
     * from the waiting set and the response is discarded.
     */
    private void download(final DownloadTask task, boolean continueDownload) {
        final ContentValues values = task.issueValues;
        final LibraryIssue libraryIssue = task.mLibraryIssue;

        // Without a provider the task is cancelled with data deletion and failure, so listeners
        // get both finished calls.
        if (mDownloadInfoProvider == null) {
            Log.error("download info provider not set!");
            cancelDownload(task.issueId, true, true);
            return;
        }

        final String guid = values.getAsString("guid");
        // A missing is_available_free counts as false; startDownload puts it from the catalog
        // entry.
        final boolean isAvailableFree = values.get("is_available_free") != null && values.getAsBoolean("is_available_free");
        mIssuesWaitingForDownloadInformation.add(task.issueId);
        mDownloadInfoProvider.downloadInfo(guid, isAvailableFree, (downloadInfo, throwable, error) -> {
            if (!mIssuesWaitingForDownloadInformation.contains(task.issueId)) {
                return;
            }

            mIssuesWaitingForDownloadInformation.remove(task.issueId);

            if (downloadInfo != null) {
                task.downloadInfo = downloadInfo;
                if (continueDownload) {
                    // Continuing passes only nulls; the info stored on the task is still what the
                    // decryptor reads.
                    libraryIssue.continueDownload(null, null);
                } else {
                    libraryIssue.startDownload(
                            downloadInfo.getArchiveUrl(),
                            downloadInfo.getMetadataUrl(),
                            downloadInfo.getArchiveVersion(),
                            downloadInfo.getMetadataVersion(),
                            downloadInfo.getVariantName(),
                            null, null, true
                    );
                }
            } else {
                // Any response without info cancels with data deletion and failure before the
                // entitlement listeners below are told.
                cancelDownload(task.issueId, true, true);

                if (error == DistDownloadInfoNetworkGateway.Error.NO_ENTITLEMENTS) {
                    for (WeakReference<DownloadCallbacks> listenerRef : task.listeners) {
                        DownloadCallbacks callback = listenerRef.get();
                        if (callback != null) {
                            callback.onIssueDownloadFailedWithNoEntitlements(task.issueId);
                        } else {
                            Log.warn("not notifying about issue ready, listener already released");
                        }
                    }

                } else {
                    // cancelDownload already sent two finished calls, so listeners get a third one
                    // here carrying this message; it works on the removed task object.
                    onDownloadProcessFinished(task, Boolean.FALSE, new Exception("Unable to get download info" + error));
                }
            }
        });
    }

    /**
     * Drops the cache entry at once but runs the Maggio deletion later on the main executor; a
     * pending download info response for the id is discarded too.
     */
    private void deleteLibraryIssue(UUID issueId) {
        mIssuesWaitingForDownloadInformation.remove(issueId);
        final LibraryIssue issue = mIssues.get(issueId);
        if (issue != null) {
            mMainThreadExecutor.execute(() ->
                    Maggio.getInstance().deleteLibraryIssue(issue)
            );
            mIssues.remove(issueId);
        }
    }

    /**
     * Dereferences the task from mTasks, records elapsed time, schedules COMPLETING after the
     * default delay and broadcasts ACTION_DOWNLOAD_COMPLETED; readiness is signalled separately by
     * notifyIssueReady.
     */
    private void notifyDownloadCompleted(UUID issueId) {
        Log.debug("download completed for: " + issueId);

        final DownloadTask task = mTasks.get(issueId);

        writeEventDownloadCompleted(task);
        setIssueProcessState(task, PROCESS_STATE_COMPLETING, DEFAULT_PROCESS_STATE_CHANGE_DELAY);

        final Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETED)
                .putExtra(EXTRA_UUID, task.issueId.toString());

        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Ignored once the task is gone. A totalBytes of zero or less means the size is unknown, and
     * the broadcast then carries NO_PROGRESS.
     */
    private void notifyDownloadProgressed(final UUID issueId, long bytesReceived, long totalBytes, final double speedBps, final boolean isPreparedForPresentation) {
        final DownloadTask task = mTasks.get(issueId);
        if (task == null) {
            return;
        }

        final boolean isTotalBytesKnown = (totalBytes > 0L);

        setIssueProcessState(task, PROCESS_STATE_DOWNLOADING, DEFAULT_PROCESS_STATE_CHANGE_DELAY);

        // An issue with no record uses 0, so its first progress event always passes the 250 ms
        // check.
        final long lastPostDate = mLastNotificationPostDates.containsKey(issueId) ? mLastNotificationPostDates.get(issueId) : 0L;

        final long now = System.currentTimeMillis();
        // Example: after a post at 1000 ms, an event at 1200 ms is dropped (200 < 250) and one at
        // 1260 ms is posted and becomes the new mark. Dropped events are never sent later.
        final boolean shouldPostBroadcast = ((now - lastPostDate) >= 250);

        if (shouldPostBroadcast) {
            postDownloadProgressBroadcast(issueId, bytesReceived, totalBytes, speedBps, isPreparedForPresentation, isTotalBytesKnown);
            mLastNotificationPostDates.put(issueId, now);
        }
    }

    /**
     * The long byte counts arrive widened to float. Example: 250 of 1000 bytes gives (int)(0.25 *
     * 100) = 25, and 999 of 1000 gives 99 because the cast truncates.
     */
    private void postDownloadProgressBroadcast(final UUID issueId, final float bytesReceived, final float totalBytes, final double speedBps, final boolean isPreparedForPresentation, final boolean isTotalBytesKnown) {
        Intent progressIntent;
        final int progressValue = isTotalBytesKnown ? (int) (bytesReceived / totalBytes * 100f) : NO_PROGRESS;

        progressIntent = new Intent(ACTION_DOWNLOAD_PROGRESS_CHANGE);
        progressIntent.putExtra(EXTRA_PROGRESS, progressValue);
        progressIntent.putExtra(EXTRA_PROGRESS_DOWNLOADED_BYTES, bytesReceived);
        progressIntent.putExtra(EXTRA_PROGRESS_EXPECTED_BYTES, totalBytes);
        progressIntent.putExtra(EXTRA_UUID, issueId.toString());
        progressIntent.putExtra(EXTRA_DOWNLOAD_SPEED_STRING, getDownloadSpeedString(speedBps));
        progressIntent.putExtra(EXTRA_PREPARED_FOR_PRESENTATION, isPreparedForPresentation);

        mBroadcastManager.sendBroadcast(progressIntent);
    }

    private void notifyDownloadStarting(final UUID issueId) {
        final Intent intent = new Intent(ACTION_DOWNLOAD_STARTING)
                .putExtra(EXTRA_UUID, issueId.toString())
                .putExtra(EXTRA_PROGRESS, NO_PROGRESS);

        mBroadcastManager.sendBroadcast(intent);
    }

    private void notifyDownloadPaused(final UUID issueId) {
        final Intent intent = new Intent(ACTION_PAUSE)
                .putExtra(EXTRA_UUID, issueId.toString());

        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Carries no EXTRA_MESSAGE, unlike the notifyError broadcast.
     */
    private void notifyDownloadError(final UUID issueId) {
        final Intent intent = new Intent(ACTION_ERROR)
                .putExtra(EXTRA_UUID, issueId.toString());

        mBroadcastManager.sendBroadcast(intent);
    }

    private void handleIssueOpeningError(final DownloadTask task) {
        // Broadcasts the generic error and pauses the LibraryIssue. The task is removed from
        // mTasks and listeners get a finished callback.
        notifyError(task, (Exception) null);
        cancelDownload(task.issueId, false, false);
    }

    /**
     * The suffix is the exception's toString in parentheses, added only in debug builds; otherwise
     * the localized generic message is formatted with an empty suffix.
     */
    private void notifyError(final DownloadTask task, final Exception e) {
        String debug = "";
        if (mConfigProvider.isDebug() && e != null) {
            debug = " (" + e.toString() + ")";
        }
        final String message = mLocaleContext.getString(R.string.ui_error_generic_issue_open_error, debug);
        notifyError(task, message);
    }

    private void notifyError(final DownloadTask task, final String message) {
        final Intent intent = new Intent(ACTION_ERROR)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_UUID, task.issueId.toString());

        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * A failure in LibraryIssue.cancel is logged and swallowed so the state still changes. The
     * state is set at once; removing the task and broadcasting are left to the caller.
     */
    private void cancelDownload(DownloadTask task, final boolean resumable) {
        final LibraryIssue libraryIssue = task.mLibraryIssue;
        if (libraryIssue != null) {
            try {
                libraryIssue.cancel();
            } catch (Exception exp) {
                Log.error("unexpected error while cancelling LibraryIssue", exp);
            }
        }

        final String processState;
        if (resumable) {
            processState = PROCESS_STATE_PAUSED;
        } else {
            processState = PROCESS_STATE_UNKNOWN;
        }

        setIssueProcessState(task, processState);
    }

    /**
     * Copies the catalog issue's fields into ContentValues; later steps read guid and
     * is_available_free from them, and the event hooks receive them whole. A missing catalog entry
     * reports failure straight to the callbacks, with no task and no error broadcast.
     */
    private void startDownload(final UUID issueId, final DownloadCallbacks callbacks) {
        final ContentValues values = new ContentValues();
        final MaggioIssue issue = mIssueCatalog.issue(issueId);
        final boolean hasIssue = issue != null;

        // Sent before the catalog check, so receivers can see STARTING for an issue that then
        // fails as not found.
        notifyDownloadStarting(issueId);

        if (hasIssue) {
            values.put("package_version", issue.getPackageVersion());
            values.put("metadata_version", issue.getMetadataVersion());
            values.put("name", issue.getName());
            values.put("product_name", issue.getProductName());
            values.put("guid", issueId.toString());
            values.put("is_available_free", issue.isAvailableFree());
            values.put("product_tag", issue.getProductTag());
            values.put("product", issue.getProduct());
            values.put("organization_tag", issue.getOrganizationTag());

            final DownloadTask task = new DownloadTask(issueId, values, callbacks);
            mTasks.put(issueId, task);

            submitDownload(task);

        } else {
            Log.error("no such issue to download, uri: " + issueId);
            callbacks.onDownloadProcessFinished(issueId, Boolean.FALSE, new Exception("Issue not found"));
        }
    }

    /**
     * The old LibraryIssue leaves the cache before a new one is created in the same directory; the
     * task stays in mTasks, so onLibraryIssue attaches the new issue to it.
     */
    private void deleteIssueDirAndDownload(final File ownDownloadDir, final UUID issueId, final String guid, final ContentValues values) {
        deleteLibraryIssue(issueId);
        downloadNewIssue(ownDownloadDir, issueId, guid, values);
    }

    /**
     * A null directory cancels with failure. A missing directory either creates a new issue or,
     * with a cached issue, recreates the directory and reuses it. An existing directory reuses the
     * cached issue or loads one from disk. Each successful path ends in onLibraryIssue.
     */
    private void submitDownload(final DownloadTask task) {
        final UUID issueId = task.issueId;
        final ContentValues values = task.issueValues;
        final String guid = values.getAsString("guid");
        final File ownDownloadDir = DataStorage.issueDownloadDir(mContext, mStorageLocation, issueId.toString());

        task.timesStarted++;

        setIssueProcessState(task, PROCESS_STATE_QUEUED);

        LibraryIssue libraryIssue = mIssues.get(issueId);
        if (ownDownloadDir == null || !ownDownloadDir.exists()) {
            Log.debug("no previous issue directory, create");

            if (ownDownloadDir == null) {
                cancelDownload(issueId, false, true);

            } else if (libraryIssue == null) {
                downloadNewIssue(ownDownloadDir, issueId, guid, values);

            } else {
                if (!ownDownloadDir.mkdirs()) {
                    Log.warn("Could not create directory: " + ownDownloadDir);
                }
                onLibraryIssue(issueId, libraryIssue, values);
            }

        } else {
            Log.debug("loading libraryIssue from existing data");

            if (libraryIssue != null) {
                onLibraryIssue(issueId, libraryIssue, values);
            } else {
                // Loading is asynchronous; if the task was cancelled meanwhile, onLibraryIssue
                // finds no task and returns early.
                Maggio.getInstance().loadLibraryIssue(
                        guid,
                        ownDownloadDir,
                        new Maggio.LibraryIssueAdditionListener() {
                            @Override
                            public void onLoadedLibraryIssue(
                                    Maggio maggio,
                                    LibraryIssue libraryIssue,
                                    File filePath
                            ) {
                                onLibraryIssue(issueId, libraryIssue, values);
                            }

                            @Override
                            public void onFailedLoadingLibraryIssue(
                                    Maggio maggioInstance,
                                    String issueID,
                                    File filePath,
                                    Exception e
                            ) {
                                Log.error("issueID: " + issueID + ", filePath: " + filePath, e);

                                // A replacement issue is created and started before the failure
                                // hooks fire. The task stays registered, so the new download can
                                // carry on after listeners were told it finished with an error.
                                deleteIssueDirAndDownload(ownDownloadDir, issueId, guid, values);

                                mEventListener.onDownloadFailed(task.issueValues);
                                onDownloadProcessFinished(task, Boolean.FALSE, e);
                            }
                        }
                );
            }
        }
    }

    private void downloadNewIssue(final File ownDownloadDir, final UUID issueId, final String guid, final ContentValues values) {
        // A false result is only logged, since mkdirs also returns false when the directory
        // already exists.
        if (!ownDownloadDir.mkdirs()) {
            Log.warn("Could not create directory: " + ownDownloadDir);
        }
        final LibraryIssue libraryIssue = Maggio.getInstance().createLibraryIssue(guid, ownDownloadDir);
        onLibraryIssue(issueId, libraryIssue, values);
    }

    /**
     * Attaches the issue to the task, installs the load delegate, then acts on the issue's state:
     * an already prepared issue is reported ready, one ready for preparation is prepared, an idle
     * one starts, continues or resumes processing, and anything else becomes an opening error.
     */
    private void onLibraryIssue(final UUID issueId, final LibraryIssue issue, final ContentValues values) {
        Log.debug("onLibraryIssue: " + issue + ", values: " + values);

        final DownloadTask task = mTasks.get(issueId);
        if (task == null) {
            Log.warn("libraryIssue received but task already removed, issueUri: " + issueId);
            return;
        }
        // An existing cache entry is kept even when a different issue object arrives, while the
        // task points at the one passed in.
        if (!mIssues.containsKey(issueId)) {
            mIssues.put(issueId, issue);
        }

        task.mLibraryIssue = issue;

        final String guid = issueId.toString();
        // Same directory that submitDownload used; the delegate captures it for re-downloads.
        final File ownDownloadDir = DataStorage.issueDownloadDir(mContext, mStorageLocation, guid);

        issue.setLoadDelegate(new LoadDelegateSupport() {

            @Override
            public void libraryIssueDownloadCompleted(LibraryIssue libraryIssue) {
                notifyDownloadCompleted(issueId);
            }

            @Override
            public void libraryIssueResumedDownload(LibraryIssue libraryIssue) {
                // Start and resume set DOWNLOADING immediately, while progress events only
                // schedule it after the delay.
                setIssueProcessState(task, PROCESS_STATE_DOWNLOADING);
                mEventListener.onDownloadResumed(task.issueValues);
            }

            @Override
            public void libraryIssueStartedDownload(LibraryIssue libraryIssue) {
                Log.debug("libraryIssueStartedDownload");
                setIssueProcessState(task, PROCESS_STATE_DOWNLOADING);
                mEventListener.onDownloadBegan(task.issueValues);
            }

            @Override
            public void libraryIssueDownloadProgressed(LibraryIssue libraryIssue, long bytesReceived, long totalBytes) {
                notifyDownloadProgressed(
                        issueId,
                        bytesReceived,
                        totalBytes,
                        libraryIssue.getLoadState().getCurrentDownloadSpeed(),
                        libraryIssue.isPreparedForPresentation()
                );
            }

            @Override
            public void libraryIssueReadyForPresentationPreparation(LibraryIssue libraryIssue) {
                // The catalog is marked on disk before preparation begins, and again when the
                // issue is reported ready.
                mIssueCatalog.updateOnDiskStateForIssue(issueId, true, true, new Date());
                startPreparingForPresentation(task, issueId, libraryIssue);
            }

            @Override
            public void libraryIssueFinishedProcessing(LibraryIssue libraryIssue) {
                mEventListener.onProcessingCompleted(task.issueValues);
            }

            @Override
            public DataProcessor dataProcessorForLibraryIssue(LibraryIssue libraryIssue, boolean isMetadata) {
                final DistDownloadInfo downloadInfo = task.downloadInfo;
                if (downloadInfo == null) {
                    return NoOpDataProcessor.INSTANCE;
                }

                final String dataKey = downloadInfo.getDecryptKey();
                final String dataIV = task.downloadInfo.getIv();

                String decryptIV;
                if (!TextUtils.isEmpty(dataIV) && !dataIV.equals("null")) {
                    // dataIV is already known non-empty here, so only an empty dataKey reaches
                    // this branch.
                    if (TextUtils.isEmpty(dataKey) || TextUtils.isEmpty(dataIV)) {
                        if (!mConfigProvider.isPreview()) {
                            throw new IllegalStateException("no encryption keys in issue data for non preview app");
                        }
                        return NoOpDataProcessor.INSTANCE;

                    } else {
                        // The issue key is itself encrypted with the app-wide data encryption key
                        final String dataEncryptionKey = getDataEncryptionKey();
                        decryptIV = getDataEncryptionIv(task.downloadInfo);
                        if (TextUtils.isEmpty(decryptIV) || TextUtils.isEmpty(dataEncryptionKey))
                            throw new IllegalStateException("no encryption keys in who-am-i data");

                        byte[] decryptedDataKey = StringUtils.decryptBytes(StringUtils.hexStringToByteArray(dataKey), dataEncryptionKey, dataIV);
                        return CryptorDataProcessor.newAESNoPaddingDecryptor(decryptIV, StringUtils.byteArrayToHexString(decryptedDataKey));
                    }
                } else {
                    // The IV comes from the data IV or the config fallback, and the literal text
                    // null counts as missing.
                    decryptIV = getDataEncryptionIv(task.downloadInfo);
                    if (TextUtils.isEmpty(decryptIV) || decryptIV.equals("null"))
                        throw new IllegalStateException("no dataEncryptionIV in who-am-i data");

                    return CryptorDataProcessor.newAESNoPaddingDecryptor(decryptIV, dataKey);
                }
            }

            @Override
            public void libraryIssueLoadFailed(LibraryIssue libraryIssue, Exception error) {
                // A FileNotFoundException cause means local files are missing: the issue is
                // recreated in the same directory and downloaded again, with no cancel and no
                // error broadcast.
                if (error != null && error.getCause() instanceof FileNotFoundException) {
                    deleteIssueDirAndDownload(ownDownloadDir, issueId, guid, values);
                } else {
                    final boolean wasDownloaded = libraryIssue.getLoadState() != null && libraryIssue.getLoadState().isDoneDownloading();
                    if (!wasDownloaded) {
                        Log.error("libraryIssueLoadFailed, not downloaded, deleting data, libraryIssue: " + libraryIssue + ", " + error);
                        // The flag named resumable is passed as deleteUnfinishedData: any error
                        // other than DownloadErrorException deletes the unfinished data and ends
                        // the task UNKNOWN, while a DownloadErrorException keeps the data and ends
                        // it PAUSED. Neither path reports failure.
                        final boolean resumable = !(error instanceof DownloadErrorException);
                        cancelDownload(issueId, resumable, false);
                    } else {
                        Log.warn("libraryIssueLoadFailed, already downloaded, ignoring error, libraryIssue: " + libraryIssue, error);
                        // Data is kept, but fail is true, so an ACTION_ERROR broadcast and an
                        // error finished call go out in addition to the notifyError below.
                        cancelDownload(issueId, false, true);
                    }

                    // Sends the localized message, which includes the error text only in debug
                    // builds.
                    notifyError(task, error);
                }
            }
        });

        if (issue.isPreparedForPresentation()) {
            Log.debug("onLibraryIssue: isPreparedForPresentation == true");
            notifyIssueReady(issueId, issue);

        } else if (issue.isReadyToBePreparedForPresentation()) {
            Log.debug("onLibraryIssue: isReadyToBePreparedForPresentation");
            startPreparingForPresentation(task, issueId, issue);

        } else if (!issue.isLoading()) {
            // Reached only when the issue is not loading; starting takes precedence over
            // continuing, and continuing over resuming processing.
            if (issue.isDownloadStartable()) {
                startDownload(task);

            } else if (issue.isDownloadContinuable()) {
                continueDownload(task);

            } else if (issue.isProcessingContinuable()) {
                // Processing resumes without a new download info request.
                issue.continueProcessing();
                mEventListener.onProcessingResumed(task.issueValues);

            } else {
                Log.error("no options to process libraryIssue: " + issue);
                handleIssueOpeningError(task);
            }

        } else { // isLoading() == true
            // An issue that is already loading is treated as an opening error, which cancels the
            // task but keeps its data.
            Log.error("onLibraryIssue: other state, libraryIssue: " + issue);
            handleIssueOpeningError(task);
        }
    }

    /**
     * Schedules COMPLETING after the default delay, applies the configured zoom cap and hands
     * control to the LibraryIssue. Success leads to notifyIssueReady; failure goes to the error
     * handler, sends an error broadcast and cancels with data deletion and failure.
     */
    private void startPreparingForPresentation(final DownloadTask task, final UUID issueId, LibraryIssue libraryIssue) {
        Log.verbose("startPreparingForPresentation, uri: " + issueId);

        setIssueProcessState(task, PROCESS_STATE_COMPLETING, DEFAULT_PROCESS_STATE_CHANGE_DELAY);

        libraryIssue.setCustomMaximumZoomFactor(mConfigProvider.issueMaxZoomFactor());
        libraryIssue.startPreparingForPresentation(new LibraryIssue.PreparationListener() {
            @Override
            public void onLibraryIssuePrepared(LibraryIssue libraryIssue) {
                notifyIssueReady(issueId, libraryIssue);
            }

            @Override
            public void onLibraryIssuePreparationFailed(LibraryIssue libraryIssue, Exception e) {
                mErrorHandler.onIssuePreparationFailed("libraryIssue: " + libraryIssue, e);
                notifyError(task, e);
                cancelDownload(issueId, true, true);
            }
        });
    }

    /**
     * Accepts null so the cancel paths can call it when no task was found. Every live listener is
     * called; cleared references are logged and skipped.
     */
    private void onDownloadProcessFinished(final DownloadTask task, final Boolean cancelled, final Throwable error) {
        if (task == null) {
            return;
        }

        for (WeakReference<DownloadCallbacks> listenerRef : task.listeners) {
            DownloadCallbacks callback = listenerRef.get();
            if (callback != null) {
                callback.onDownloadProcessFinished(task.issueId, cancelled, error);
            } else {
                Log.warn("not notifying about issue ready, listener already released");
            }
        }
    }

    /**
     * READY is set, the catalog updated and ACTION_ISSUE_READY broadcast before listeners get
     * their intent, and the task is removed last, so isIssueDownloading stays true while listeners
     * run. Without a task nothing is sent.
     */
    private void notifyIssueReady(final UUID issueId, final LibraryIssue libraryIssue) {
        Log.debug("notifyIssueReady for " + issueId);

        // Cleared even when no task exists, so the next download of this issue posts its first
        // progress event at once.
        mLastNotificationPostDates.remove(issueId);

        final DownloadTask task = mTasks.get(issueId);
        if (task != null) {
            writeEventIssueReady(task.issueValues);

            // This task's pending delayed changes (COMPLETING or DOWNLOADING, 500 ms) are dropped
            // first so that they cannot overwrite READY after it is set.
            mProcessStateChangeHandler.removeMessages(MSG_CHANGE_PROCESS_STATE, task);
            setIssueProcessState(task, PROCESS_STATE_READY);

            libraryIssue.setCustomMaximumZoomFactor(mConfigProvider.issueMaxZoomFactor());

            Log.debug("notifying " + task.listeners.size() + " listeners");

            mIssueCatalog.updateOnDiskStateForIssue(issueId, true, true, new Date());

            final Intent intent = new Intent(ACTION_ISSUE_READY)
                    .putExtra(EXTRA_UUID, task.issueId.toString());

            mBroadcastManager.sendBroadcast(intent);

            for (WeakReference<DownloadCallbacks> listenerRef : task.listeners) {
                DownloadCallbacks callback = listenerRef.get();
                if (callback != null) {
                    // Each listener gets its own Intent built with the shared analytics writer,
                    // followed by a finished call with no error.
                    Intent i = libraryIssue.intentForReadingActivity(mContext, mAnalyticsListener);
                    callback.onIssueReady(issueId, i);
                    callback.onDownloadProcessFinished(issueId, Boolean.FALSE, null);
                } else {
                    Log.warn("not notifying about issue ready, listener already released");
                }
            }

            mTasks.remove(issueId);

        } else {
            Log.warn("there was no task for uri: " + issueId);
        }
    }

    /**
     * Discards any pending download info response, cancels the LibraryIssue, broadcasts
     * ACTION_PAUSE and drops the task; no listener is called from here.
     */
    private void cancelDownloadTaskAndNotify(final UUID issueId, final DownloadTask task, final boolean resumable) {
        mIssuesWaitingForDownloadInformation.remove(issueId);
        cancelDownload(task, resumable);
        notifyDownloadPaused(issueId);
        mTasks.remove(issueId);
    }

    /**
     * Clears the throttle mark, cancels and removes the task, deletes the issue if asked, fires
     * the cancelled or stopped hook, then notifies listeners. With fail, ACTION_ERROR is broadcast
     * and listeners get an error finished call before the cancelled one. Without a task, only the
     * fail broadcast can go out.
     */
    private void cancelDownload(final UUID uuid, final boolean deleteUnfinishedData, final boolean fail) {
        Assertions.assertMainThread();

        mLastNotificationPostDates.remove(uuid);

        final DownloadTask task = mTasks.get(uuid);
        if (task != null) {
            cancelDownloadTaskAndNotify(uuid, task, !deleteUnfinishedData);

            if (deleteUnfinishedData) {
                // The task is already removed, so deleteIssue only updates the catalog and drops
                // the cached LibraryIssue.
                deleteIssue(uuid);
            }

            if (deleteUnfinishedData) {
                mEventListener.onDownloadCancelled(task.issueValues);
            } else {
                mEventListener.onProcessingStopped(task.issueValues);
            }

        } else {
            Log.warn("could not find task to be cancelled, uri: " + uuid);
        }

        if (fail) {
            notifyDownloadError(uuid);
            onDownloadProcessFinished(task, Boolean.FALSE, new Exception("Download cancelled because an error."));
        }

        onDownloadProcessFinished(task, Boolean.TRUE, null);
    }

    private void writeEventDownloadCompleted(DownloadTask task) {
        final long timeElapsed = System.currentTimeMillis() - task.startMillis;
        mEventListener.onDownloadCompleted(task.issueValues, timeElapsed);
    }

    private void writeEventIssueReady(final ContentValues values) {
        mEventListener.onDownloadedIssueIsReadyToRead(values);
    }
}
