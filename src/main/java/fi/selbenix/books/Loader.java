/*
 * Takes one book archive from download to an extracted directory and reports progress, success or
 * failure to a Listener. startDownload runs an IssueDownload into the archive path. When it
 * succeeds, extractArchive runs a TarExtractor on the file-system executor, which decrypts with
 * the tar decryptor and encrypts with the per-URL encryptor, deletes the archive, and posts the
 * result back through the main-thread executor. loadState infers the on-disk state from whether
 * the archive file and the extraction directory exist. cancel sets a volatile flag that every
 * callback checks, detaches the download and blocks until a running extraction ends.
 */
package fi.selbenix.books;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.maggio.reader.loading.IssueDownload;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Executor;

class Loader {
    public enum StateOnDisk {
        // Wasn't downloaded from server.
        UNDOWNLOADED,
        
        // In the process of being downloaded from the server, but not completed yet.
        UNFINISHED_DOWNLOAD,
        
        // Download had completed successfully, but the extraction hasn't finished yet.
        UNFINISHED_EXTRACTION,
        
        // Downloaded and extracted successfully.
        DONE
    }
    
    /**
     * Progress comes from download callbacks that assert the main thread, and the final result
     * comes through the main-thread executor; after cancel, none of the three is called.
     */
    public interface Listener {
        void onProgress(long iBytesDownloaded, long iExpectedContentLength);
        void onSucceeded();
        void onFailed(Exception iException);
    }
    
    private final IUrlDownloadQueue mUrlDownloadQueue;
    /**
     * Set on each startDownload and read later on the file-system thread during extraction.
     */
    private DataProcessorProvider mTarDecryptorProvider;
    private final DRMCryptorProvider mEncryptorProvider;
    
    private final Executor mMainThreadExecutor;
    private final Executor mFileSystemExecutor;

    private final File mArchiveDownloadPath;
    private final File mExtractionPath;
    
    /**
     * Non-null from startDownload until the whole load succeeds, fails or is canceled, and it
     * stays set through extraction; startDownload asserts it is null.
     */
    private IssueDownload mIssueDownload;
    private long mBytesDownloaded;
    private long mExpectedBytesToDownload;
    
    /**
     * Identifies the current extraction; tarExtractionEnded ignores a result from any other
     * extractor, for example after cancel has cleared this field.
     */
    private TarExtractor mTarExtractor;
    /**
     * Volatile because it is cleared on the file-system thread while cancel polls it from another
     * thread.
     */
    private volatile boolean mIsExractingTar;
    
    /**
     * Null until loadState runs or a load phase sets it.
     */
    private StateOnDisk mStateOnDisk;
    
    private Listener mListener;
    
    /**
     * Never reset, so a canceled Loader ignores all later download and extraction events.
     */
    private volatile boolean mIsCanceled;
    
    /**
     * Extraction deletes the archive only after it succeeds, so an archive file next to an
     * extraction directory means extraction was interrupted. An archive alone means the download
     * is unfinished, a directory alone means done, and neither means nothing was fetched.
     */
    private static StateOnDisk stateFromDisk(final File iArchiveDownloadPath, final File iExtractionPath) {
        final boolean doesExtractionExist = iExtractionPath.exists() && iExtractionPath.isDirectory();
        final boolean doesArchiveExist = iArchiveDownloadPath.exists() && !iArchiveDownloadPath.isDirectory();

        if (doesExtractionExist && doesArchiveExist) {
            return StateOnDisk.UNFINISHED_EXTRACTION;
        }
        else if (doesArchiveExist) {
            return StateOnDisk.UNFINISHED_DOWNLOAD;
        }
        else if (doesExtractionExist) {
            return StateOnDisk.DONE;
        }
        else {
            return StateOnDisk.UNDOWNLOADED;
        }
    }
    
    public Loader(
            final File iArchiveDownloadPath,
            final File iExtractionPath,
            final IUrlDownloadQueue iUrlDownloadQueue,
            final DRMCryptorProvider iEncryptorProvider,
            
            final Executor iMainThreadExecutor,
            final Executor iFsExecutor) {
        mArchiveDownloadPath = iArchiveDownloadPath;
        mExtractionPath = iExtractionPath;
        mUrlDownloadQueue = iUrlDownloadQueue;
        mEncryptorProvider = iEncryptorProvider;
        
        mMainThreadExecutor = iMainThreadExecutor;
        mFileSystemExecutor = iFsExecutor;
    }
    
    // Blocks the calling thread until the extraction on the file system thread has finished.
    private void busywaitUntilTarExtractionHasEnded() {
        // Polls every 100 ms; an interrupt is only printed and the loop continues, so interruption
        // does not end the wait.
        while (mIsExractingTar) {
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void extractArchive(final URL iUrl) {
        Assertions.assertTrue(mTarExtractor == null);
        mStateOnDisk = StateOnDisk.UNFINISHED_EXTRACTION;

        final TarExtractor tarExtractor = new TarExtractor();
        mTarExtractor = tarExtractor;
        // Set before the task is queued so that a cancel arriving at once still waits for this
        // extraction.
        mIsExractingTar = true;
        
        mFileSystemExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = tarExtractor.extract(mArchiveDownloadPath, mExtractionPath,
                        mTarDecryptorProvider.dataProcessor(),
                        mEncryptorProvider.provider(iUrl));
                
                // After cancel the archive is kept even when extraction succeeded, so loadState
                // would later report UNFINISHED_EXTRACTION.
                if (success && !mIsCanceled) {
                    removeDownloadedArchive();
                }
                
                // Cleared only after the archive is deleted, so cancel's wait also covers the
                // deletion.
                mIsExractingTar = false;
                
                // The result goes back to the main thread, where the listener and the other fields
                // are handled.
                mMainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        tarExtractionEnded(tarExtractor, success);
                    }
                });
            }
        });
    }
    
    private void failed(final Exception iException) {
        mIssueDownload = null;
        // Only the in-memory state changes; any partial archive or extraction stays on disk.
        mStateOnDisk = StateOnDisk.UNDOWNLOADED;
        postOnFailed(iException);
    }
    
    private void postOnFailed(final Exception iException) {
        if (mListener != null) {
            mListener.onFailed(iException);
        }
    }
    
    private void postOnProgress(final long iBytesDownloaded, final long iExpectedContentLength) {
        if (mListener != null) {
            mListener.onProgress(iBytesDownloaded, iExpectedContentLength);
        }
    }
    
    private void postOnSuccess() {
        if (mListener != null) {
            mListener.onSucceeded();
        }
    }
    
    private void succeeded() {
        mIssueDownload = null;
        mStateOnDisk = StateOnDisk.DONE;
        postOnSuccess();
    }
    
    private void tarExtractionEnded(final TarExtractor iTarExtractor, final boolean iSuccess) {
        // Results that arrive after cancel, or from an extractor that is no longer current, are
        // dropped without notifying the listener.
        if (mIsCanceled) {
            return;
        }
        else if (mTarExtractor != iTarExtractor) {
            return;
        }
        
        mTarExtractor = null;
        
        if (iSuccess) {
            succeeded();
        }
        else {
            failed(new Exception("Tar extraction failed"));
        }
    }
    
    public void cancel() {
        mIsCanceled = true;
        
        if (mIssueDownload != null) {
            // The listener is detached before cancelling, so the cancelled download delivers no
            // further callbacks here.
            mIssueDownload.setListener(null);
            mIssueDownload.cancel();
            mIssueDownload = null;
        }

        if (mTarExtractor != null) {
            // Clearing the field makes any pending tarExtractionEnded call stale, and the wait
            // below blocks the calling thread for as long as the extraction takes.
            mTarExtractor = null;
            busywaitUntilTarExtractionHasEnded();
        }
    }
    
    public long getBytesDownloaded() {
        return mBytesDownloaded;
    }
    
    public long getExpectedBytesToDownload() {
        return mExpectedBytesToDownload;
    }
    
    public StateOnDisk getStateOnDisk() {
        return mStateOnDisk;
    }
    
    public void loadState() {
        mStateOnDisk = stateFromDisk(mArchiveDownloadPath, mExtractionPath);
    }
    
    public void removeDownloadedArchive() {
        // File.delete also returns false when the archive is already gone, so that case is logged
        // as an error too.
        if (!mArchiveDownloadPath.delete()) {
            Log.error("Couldn't remove archive download at path '" + mArchiveDownloadPath + "'.");
        }
    }
    
    public void removeExtractedArchive() {
        if (!Helpers.deleteDirectory(mExtractionPath)) {
            Log.error("Couldn't remove extracted archive at path '" + mExtractionPath + "'.");
        }
    }

    public void setListener(final Listener iListener) {
        mListener = iListener;
    }
    
    /**
     * Always returns true once the download has been started.
     */
    public boolean startDownload(final URL iUrl, final DataProcessorProvider iTarDecryptorProvider) {
        Assertions.assertTrue(mIssueDownload == null);
        
        mTarDecryptorProvider = iTarDecryptorProvider;
        
        mIssueDownload = new IssueDownload(mUrlDownloadQueue, mFileSystemExecutor);
        mIssueDownload.configure(iUrl, mArchiveDownloadPath, -1L);
        mIssueDownload.setListener(new IssueDownload.Listener() {
            @Override
            public void issueDownloadBytesReceived(final IssueDownload iIssueDownload,
                    final long iBytesDownloaded, final long iExpectedContentLength) {
                Assertions.assertMainThread();
                if (mIsCanceled) {
                    return;
                }
                
                mBytesDownloaded = iBytesDownloaded;
                mExpectedBytesToDownload = iExpectedContentLength;
                postOnProgress(iBytesDownloaded, iExpectedContentLength);
            }
            
            @Override
            public void issueDownloadDidFailWithError(final IssueDownload iIssueDownload, final Exception iException) {
                Assertions.assertMainThread();
                if (mIsCanceled) {
                    return;
                }
                
                failed(iException);
            }
            
            @Override
            public void issueDownloadDidSucceed(final IssueDownload iIssueDownload) {
                Assertions.assertMainThread();
                if (mIsCanceled) {
                    return;
                }
                
                extractArchive(iUrl);
            }
        });
        
        mIssueDownload.startDownload();
        
        return true;
    }
}
