package fi.selbenix.books;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Guid;
import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.CryptorDataProcessor;

import java.net.URL;

/**
 * The Book class is responsible for providing presentation state, disk state and loading state for the library app. Also this class is responsible for the business logic behind the book object.
 * It's expected that you call loadState between constructing this class and using it.
 * It's expected that you call willBeDeleted when library deletes this book, this class will then cleanup.
 * If you want to start the download of the book, call startDownload(). It's expected that you call continueDownload on application startup, if disk state of this book is DiskState.PARTIALLY_DOWNLOADED.
 */
public class Book {
    /**
     * Interface for events happened on this book.
     */
    public interface Listener {
        /**
         * Called when the disk state of this book changed.
         * E.g. when the app started the download (it's now downloading) or when the download finished (download done).
         */
        void onChangedDiskState();

        /**
         * Called when this book's loading state has changed. E.g. when the download progress made some progress.
         */
        void onChangedLoadingState();

        /**
         * Called when the presentation state of this book changed.
         * E.g. when the download finished (now presentable).
         */
        void onChangedPresentationState();

        /**
         * Called when the download has failed.
         */
        void onFailedLoading(@NonNull Exception error);

        /**
         * Called when the download has stopped.
         */
        void onStoppedLoading();

        /**
         * Called when the download has succeeded.
         */
        void onSucceededLoading();
    }

    /**
     * The download state of a book.
     */
    public enum DiskState {
        /**
         * This book has nothing downloaded.
         * This can be because either the app hasn't started downloading or because the download of this book failed.
         */
        UNDOWNLOADED,
        /**
         * This book has partial content downloaded and not yet extracted.
         * This can be because the download is in progress or stopped in the middle, not finished.
         */
        PARTIALLY_DOWNLOADED,
        /**
         * This book has content fully downloaded and extracted.
         */
        DOWNLOADED,
    }

    /**
     * Loading state is responsible for the amount of data downloaded and expected to be downloaded.
     * E.g. when you start the download of a book. You call getLoadingState to figure out that 100 bytes of data are needed. When you get 10 in the downloaded data, you can get loading state to figure out that 10 bytes are downloaded out of 100 bytes. @see getLoadingState
     */
    public static class LoadingState {
        /**
         * Immutable snapshot of download progress, built each time getLoadingState is called.
         */
        private final long mBytesDownloaded;
        private final long mExpectedByteLength;

        public LoadingState(long bytesDownloaded, long expectedByteLength) {
            mBytesDownloaded = bytesDownloaded;
            mExpectedByteLength = expectedByteLength;
        }

        /**
         * This shows the amount of data downloaded so far.
         * @return number of bytes.
         */
        public long getBytesDownloaded() {
            return mBytesDownloaded;
        }

        /**
         * This shows the expected byte length of the book. 0 if not known.
         * @return number of bytes.
         */
        public long getExpectedByteLength() {
            return mExpectedByteLength;
        }

        @Override
        public String toString() {
            String byteLengthDescription;
            // An expected length of 0 means the length is unknown, and this check also keeps the
            // division below from dividing by zero.
            if (getExpectedByteLength() > 0) {
                // Multiplying before dividing keeps small fractions from truncating to 0. For
                // example, 25 of 200 bytes gives 2500 / 200 = 12, and 1 of 3 bytes gives 33
                // because integer division truncates.
                long percentDownloaded = 100 * getBytesDownloaded() / getExpectedByteLength();
                byteLengthDescription = ", " + percentDownloaded + "%";
            } else {
                byteLengthDescription = ", unknown length";
            }
            return "<LoadingState " + getBytesDownloaded() + '/' + getExpectedByteLength() + byteLengthDescription + '>';
        }
    }

    /**
     * PresentationState of a book should reflect if the book is presentable. This is determined by self (Book).
     */
    public enum PresentationState {
        /**
         * The user can not open this book and read it yet.
         */
        UNPRESENTABLE,
        /**
         * The user can open this book and read it now.
         */
        PRESENTABLE,
    }

    /**
     * The intent extra key under which intentForReadingActivity stores the book's guid string.
     */
    public static final String BOOK_READING_ACTIVITY_INTENT_GUID_KEY = "guid";

    @NonNull
    private final Metadata mMetadata;
    @NonNull
    private final PerBookFactory mFactory;
    @NonNull
    private final AdLoader mAdLoader;

    /**
     * Non-null only while a download is running. Loader callbacks compare against this field so
     * that events from a stopped or replaced loader are ignored.
     */
    @Nullable
    private Loader mLoader;
    @NonNull
    private DiskState mDiskState;
    @Nullable
    private Listener mListener;
    /**
     * Set by invalidate and never cleared. Most public methods assert that it is still false.
     */
    private boolean mIsInvalidated;
    @NonNull
    private final AdPlacementProvider mAdPlacementsStore;

    public Book(@NonNull Metadata metadata,
         @NonNull PerBookFactory factory,
         @NonNull AdLoader adLoader,
         @NonNull AdPlacementProvider adPlacementsStore) {
        mMetadata = metadata;
        mFactory = factory;
        mAdLoader = adLoader;
        mAdPlacementsStore = adPlacementsStore;
        // A new book stays UNDOWNLOADED until loadState reads the real state from disk.
        mDiskState = DiskState.UNDOWNLOADED;
    }

    /**
     * Returns a new decryptor on every call. Note that the cryptor factory takes the IV first and
     * the key second, the reverse of this method's parameters.
     */
    private DataProcessorProvider dataProcessorProvider(@NonNull String aesKey, @NonNull String hexIv) {
        return () -> CryptorDataProcessor.newAESPKCS5PaddingDecryptor(hexIv, aesKey);
    }

    /**
     * Maps the loader's on-disk state to a DiskState. Any state not listed below counts as
     * UNDOWNLOADED.
     */
    @NonNull
    private static DiskState diskState(@NonNull Loader loader,
                                       @NonNull Metadata metadata) {
        DiskState diskState;
        switch (loader.getStateOnDisk()) {
            case UNFINISHED_DOWNLOAD:
            case UNFINISHED_EXTRACTION:
                diskState = DiskState.PARTIALLY_DOWNLOADED;
                break;
            case DONE:
                diskState = DiskState.DOWNLOADED;
                break;
            default:
                diskState = DiskState.UNDOWNLOADED;
                break;
        }
        // A partial download can't be continued without the stored URL.
        if (diskState == DiskState.PARTIALLY_DOWNLOADED) {
            if (metadata.getUrl() == null) {
                diskState = DiskState.UNDOWNLOADED;
            }
        }
        return diskState;
    }

    /**
     * A listener must be set before any download starts. These helpers assert that one is present
     * and then call it directly.
     */
    private void postOnChangedDiskState() {
        Assertions.assertTrue(mListener != null);
        mListener.onChangedDiskState();
    }

    private void postOnChangedLoadingState() {
        Assertions.assertTrue(mListener != null);
        mListener.onChangedLoadingState();
    }

    private void postOnChangedPresentationState() {
        Assertions.assertTrue(mListener != null);
        mListener.onChangedPresentationState();
    }

    private void postOnFailedLoading(@NonNull Exception error) {
        Assertions.assertTrue(mListener != null);
        mListener.onFailedLoading(error);
    }

    private void postOnStoppedLoading() {
        Assertions.assertTrue(mListener != null);
        mListener.onStoppedLoading();
    }

    private void postOnSucceededLoading() {
        Assertions.assertTrue(mListener != null);
        mListener.onSucceededLoading();
    }

    /**
     * Save failures are logged and swallowed. The download keeps running even if the URL and
     * version were not persisted.
     */
    private void saveMetadata() {
        try {
            mMetadata.save();
        } catch (Exception e) {
            Log.error("Saving book metadata failed.", e);
        }
    }

    /**
     * Each call uses a new loader. It becomes mLoader only after startDownload accepts it, so on
     * false nothing changes and no events fire.
     */
    private boolean startOrContinueDownload(@NonNull URL url,
                                            @NonNull DataProcessorProvider decryptorProvider) {
        Loader loader = mFactory.newLoader();
        if (!loader.startDownload(url, decryptorProvider)) {
            return false;
        }
        mLoader = loader;
        // Callbacks from a loader that is no longer mLoader are dropped, for example after
        // stopLoading or invalidate.
        loader.setListener(new Loader.Listener() {
            @Override
            public void onFailed(@NonNull Exception e) {
                if (mLoader != loader) {
                    return;
                }
                Log.error("Failed", e);
                mLoader = null;
                // A failure resets the book to UNDOWNLOADED. Events fire in this order: disk
                // state, loading state, then the failure.
                mDiskState = DiskState.UNDOWNLOADED;
                postOnChangedDiskState();
                postOnChangedLoadingState();
                postOnFailedLoading(e);
            }

            @Override
            public void onProgress(long downloaded, long expected) {
                if (mLoader != loader) {
                    return;
                }
                Log.verbose("Progressing " + downloaded + "/" + expected);
                // Only the first progress event changes the disk state, so onChangedDiskState
                // fires once per download.
                if (mDiskState != DiskState.PARTIALLY_DOWNLOADED) {
                    mDiskState = DiskState.PARTIALLY_DOWNLOADED;
                    postOnChangedDiskState();
                }
                postOnChangedLoadingState();
            }

            @Override
            public void onSucceeded() {
                if (mLoader != loader) {
                    return;
                }
                // mLoader is cleared before notifying, so listeners that call getLoadingState get
                // null. The disk and presentation events fire before the success event.
                mLoader = null;
                mDiskState = DiskState.DOWNLOADED;
                postOnChangedDiskState();
                postOnChangedPresentationState();
                postOnChangedLoadingState();
                postOnSucceededLoading();
            }
        });
        // Ads start loading together with the book. The first loading-state event lets listeners
        // show progress before any bytes arrive.
        mAdLoader.startLoadingAds();
        postOnChangedLoadingState();
        return true;
    }

    public boolean continueDownload(@NonNull String aesKey, @NonNull String hexIv) {
        return continueDownload(dataProcessorProvider(aesKey, hexIv));
    }

    @NonNull
    public DiskState getDiskState() {
        return mDiskState;
    }

    @NonNull
    public Guid getGuid() {
        return mMetadata.getGuid();
    }

    @Nullable
    public Listener getListener() {
        return mListener;
    }

    /**
     * This call might return null. This might be due to the book not having started downloading so there isn't a Loader object anywhere.
     * @return loading state. Might return null. @see LoadingState
     */
    @Nullable
    public LoadingState getLoadingState() {
        // Returns null whenever no download is active, including after success, failure or
        // stopLoading.
        Assertions.assertTrue(!mIsInvalidated);
        if (mLoader == null) {
            return null;
        }
        return new LoadingState(mLoader.getBytesDownloaded(), mLoader.getExpectedBytesToDownload());
    }

    @NonNull
    public PresentationState getPresentationState() {
        Assertions.assertTrue(!mIsInvalidated);
        // A book is presentable exactly when its disk state is DOWNLOADED.
        if (getDiskState() == DiskState.DOWNLOADED) {
            return PresentationState.PRESENTABLE;
        }
        return PresentationState.UNPRESENTABLE;
    }

    @Nullable
    public Integer getVersion() {
        // There is no version until the first successful startDownload stores one.
        if (mMetadata.hasArchiveVersion()) {
            return mMetadata.getArchiveVersion();
        }

        return null;
    }

    @Nullable
    public Intent intentForReadingActivity(Context context) {
        // Returns null unless the book is presentable. The ad placement provider is registered
        // under the same guid that goes into the intent extra.
        if (getPresentationState() != PresentationState.PRESENTABLE) {
            return null;
        }
        Intent intent = new Intent(context, ReadingActivity.class);
        intent.putExtra(BOOK_READING_ACTIVITY_INTENT_GUID_KEY, getGuid().toString());
        AdPlacementProviderHolder.put(getGuid(), mAdPlacementsStore);
        return intent;
    }

    /**
     * Marks the object instance as invalid and cancels any ongoing loading.
     */
    public void invalidate() {
        // The flag is set first. Clearing mLoader makes any later callback from the cancelled
        // loader a no-op.
        mIsInvalidated = true;
        if (mLoader != null) {
            mLoader.cancel();
            mLoader = null;
        }
    }

    /**
     * Loads the books state and sets it to self.
     * @return always true
     */
    public boolean loadState() {
        Assertions.assertTrue(!mIsInvalidated);

        // This loader is used only to read the disk state and is never stored as mLoader.
        Loader loader = mFactory.newLoader();
        loader.loadState();
        mDiskState = diskState(loader, mMetadata);
        // Leftover archive and extracted files are removed. This includes partial downloads whose
        // URL was not stored.
        if (mDiskState == Book.DiskState.UNDOWNLOADED) {
            loader.removeDownloadedArchive();
            loader.removeExtractedArchive();
        }

        return true;
    }

    @NonNull
    public ModelReader modelReader() {
        URL url = mMetadata.getUrl();
        // The URL exists only after the first successful startDownload.
        if (url == null) {
            throw new IllegalStateException("Metadata URL is null");
        }
        return mFactory.newModelReader(url);
    }

    public void setListener(@Nullable Listener listener) {
        mListener = listener;
    }

    public boolean startDownload(@NonNull URL url,
                                 int version,
                                 @NonNull
                                 String aesKey,
                                 @NonNull
                                 String hexIv) {
        return startDownload(url, version, dataProcessorProvider(aesKey, hexIv));
    }

    public void startLoadingAds() {
        mAdLoader.startLoadingAds();
    }

    /**
     * Stops the active download.
     */
    public void stopLoading() {
        // Requires an active download. The disk state is left unchanged, so a PARTIALLY_DOWNLOADED
        // book can later be resumed with continueDownload.
        Assertions.assertTrue(!mIsInvalidated);
        Assertions.assertTrue(mLoader != null);
        mLoader.cancel();
        mLoader = null;
        postOnChangedLoadingState();
        postOnStoppedLoading();
    }

    /**
     * Notifies this class that this book will be deleted and should clear itself.
     */
    public void willBeDeleted() {
        // Only the ads are cleaned up here. An active download is cancelled by invalidate.
        mAdLoader.cancelAllLoadingAndDeleteContainer();
    }

    /**
     * Resumes from the URL stored in the metadata. No download may be active, and the book must be
     * PARTIALLY_DOWNLOADED.
     */
    public boolean continueDownload(@NonNull DataProcessorProvider decryptorProvider) {
        Assertions.assertTrue(!mIsInvalidated);
        Assertions.assertTrue(mLoader == null); // Need to stop loading before continuing.
        Assertions.assertTrue(mDiskState == DiskState.PARTIALLY_DOWNLOADED);
        URL url = mMetadata.getUrl(); // OK since there must have been a start.
        Assertions.assertTrue(url != null); // OK as the system is in a bad state if this is not true.
        if (url == null) {
            Log.error("No url, download hasn't been started?");
            return false;
        }

        return startOrContinueDownload(url, decryptorProvider);
    }

    public boolean startDownload(@NonNull URL url, int version, @NonNull DataProcessorProvider decryptorProvider) {
        Assertions.assertTrue(!mIsInvalidated);
        Assertions.assertTrue(mLoader == null); // Need to stop loading before continuing.
        Assertions.assertTrue(mDiskState == Book.DiskState.UNDOWNLOADED);

        // The URL and version are stored only after the loader accepts the start. If it does not,
        // the metadata is left untouched.
        if (!startOrContinueDownload(url, decryptorProvider)) {
            return false;
        }
        mMetadata.setUrl(url);
        mMetadata.setArchiveVersion(version);
        saveMetadata();
        return true;
    }
}
