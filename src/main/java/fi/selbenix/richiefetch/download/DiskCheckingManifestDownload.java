/*
 * Tries to satisfy a download by copying an existing local file before using the fallback
 * download. On start, the file-system executor walks the candidate paths and copies the first
 * existing non-directory file that copies successfully to the destination. If a copy succeeds, the
 * listener is told of success with status 0 through the callback queue; otherwise the fallback
 * download is started on that queue with the same listener. Cancel sets a flag that is checked
 * before each candidate, and it also cancels the fallback.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.interfaces.RunnableQueue;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

public class DiskCheckingManifestDownload implements IFileDownload {
    private final List<String> mPotentialPaths;
    private final String mDestinationPath;
    private final IFileDownload mFallbackDownload;
    private final Executor mFileSystemExecutor;
    private final RunnableQueue mCallbackQueue;
    private boolean mIsCancelled = false;

    public DiskCheckingManifestDownload(List<String> potentialPaths, String destinationPath, IFileDownload fallbackDownload, Executor fileSystemExecutor, RunnableQueue callbackQueue) {
        this.mPotentialPaths = potentialPaths;
        this.mDestinationPath = destinationPath;
        this.mFallbackDownload = fallbackDownload;
        this.mFileSystemExecutor = fileSystemExecutor;
        this.mCallbackQueue = callbackQueue;
    }

    /**
     * Candidates are tried in list order, and a failed copy moves on to the next path. An empty
     * list, or cancellation before a candidate, returns false.
     */
    private boolean findAndCopyFile() {
        for (String potentialPath: mPotentialPaths) {
            if (mIsCancelled) {
                return false;
            }

            File potentialFile = new File(potentialPath);
            if (potentialFile.exists() && !potentialFile.isDirectory()) {
                final boolean didCopySucceed = Helpers.copyFile(new File(potentialPath), new File(mDestinationPath));
                if (didCopySucceed) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void cancel() {
        mIsCancelled = true;
        mFallbackDownload.cancel();
    }

    @Override
    public void start(final FileDownloadListener listener) {
        mFileSystemExecutor.execute(() -> {
            if (findAndCopyFile()) {
                // A local copy reports status code 0 to the listener.
                mCallbackQueue.post(() -> listener.onSucceedDownloadToPath(DiskCheckingManifestDownload.this, mDestinationPath, 0));
            } else {
                // Starting the fallback is posted to the callback queue instead of running on the
                // file-system executor thread.
                mCallbackQueue.post(() -> mFallbackDownload.start(listener));
            }
        });
    }
}
