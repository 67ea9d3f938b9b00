/*
 * Obtains a parsed manifest, preferring a copy already saved at the destination path over
 * downloading. start stores the completion and, on the file-system executor, tries to parse the
 * saved manifest; if none is found, the file download is started on the callback queue unless
 * cancelled. A downloaded file is read, deleted, parsed against a base URL derived from the
 * manifest URL, and saved to the destination path together with that base URL before success is
 * reported. Failure is reported as a null manifest with false.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.RunnableQueue;
import fi.selbenix.richiefetch.manifest.Manifest;
import fi.selbenix.richiefetch.manifest.ManifestParser;
import fi.selbenix.richiefetch.manifest.ManifestPersistence;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Executor;

public class ManifestDownload implements FileDownloadListener, ManifestProvider {
    private final IFileDownload mManifestFileDownload;
    private final String mManifestUrl;
    private final String mDestinationPath;
    private final Executor mFileSystemExecutor;
    private final RunnableQueue mCallbackQueue;
    /**
     * Set by start; while it is null, onSuccess and onFail post nothing.
     */
    private ManifestProvider.Completion mCompletion;
    /**
     * Checked by start and before the network download starts, but not on the success path.
     */
    private boolean mCanceled = false;

    public ManifestDownload(IFileDownload manifestFileDownload, String manifestUrl, String destinationPath, Executor fileSystemExecutor, RunnableQueue callbackHandler) {
        this.mManifestFileDownload = manifestFileDownload;
        this.mManifestUrl = manifestUrl;
        this.mDestinationPath = destinationPath;
        this.mFileSystemExecutor = fileSystemExecutor;
        this.mCallbackQueue = callbackHandler;
    }

    private void checkForExistingDownloadedManifest() {
        // When called from start this is already running on the executor, so it queues a second
        // task there.
        mFileSystemExecutor.execute(() -> {
            Manifest manifest = ManifestPersistence.parseManifestFromPath(mDestinationPath);
            if (manifest == null) {
                mCallbackQueue.post(() -> {
                    // Checked again on the callback queue, because cancel may have been called
                    // while the saved manifest was being read.
                    if (!mCanceled) {
                        mManifestFileDownload.start(ManifestDownload.this);
                    }
                });
            } else {
                // Runs on the executor thread; onSuccess itself posts the completion to the
                // callback queue.
                onSuccess(manifest);
            }
        });
    }

    private void onFail() {
        if (mCompletion == null) {
            return;
        }
        mCallbackQueue.post(() -> mCompletion.onComplete(null, false));
    }

    private void onSuccess(final Manifest manifest) {
        if (mCompletion == null) {
            return;
        }
        mCallbackQueue.post(() -> mCompletion.onComplete(manifest, true));
    }

    @Override
    public void cancel() {
        mCanceled = true;
        mManifestFileDownload.cancel();
    }

    @Override
    public void onDownloadProgress(final IFileDownload fileDownload, final long totalBytesRead, final long totalBytesExpectedToRead) {
        // no-op
    }

    @Override
    public void onFailedDownload(final IFileDownload fileDownload, final int statusCode, final Exception exception) {
        ManifestProvider.Completion completion = mCompletion;
        if (completion != null) {
            // Called directly, not through mCallbackQueue, so the completion runs on whatever
            // thread delivers the download failure.
            completion.onComplete(null, false);
        }
    }

    @Override
    public void onStart(final IFileDownload fileDownload) {
    }

    @Override
    public void onSucceedDownloadToPath(final IFileDownload fileDownload, final String path, int statusCode) {
        mFileSystemExecutor.execute(() -> {
            File downloadedManifestFile = new File(path);
            // An unreadable or empty file counts as failure and stays on disk, because the delete
            // below is skipped.
            String manifestString = Helpers.loadStringFromDisk(downloadedManifestFile);
            if (manifestString == null || manifestString.isEmpty()) {
                onFail();
                return;
            }
            // The temporary file is removed before parsing; a failed delete is only logged.
            if (!downloadedManifestFile.delete()) {
                Log.error("Failed deleting temporal file at path: " + path);
            }

            try {
                URI manifestUri = new URI(mManifestUrl);
                // Base URL is the directory that contains the manifest
                String baseUrl = manifestUri.resolve(manifestUri.getPath().endsWith("/") ? ".." : ".").toString();
                Manifest manifest = ManifestParser.parseManifest(manifestString, baseUrl);
                if (manifest == null) {
                    Log.error("Unable to parse manifest");
                    onFail();
                    return;
                }
                // Saving the raw text and base URL lets a later start find the manifest on disk
                // and skip the download. A failed save is reported as failure even though parsing
                // succeeded.
                boolean couldSave = ManifestPersistence.writeManifestData(manifestString, baseUrl, mDestinationPath);
                if (couldSave) {
                    onSuccess(manifest);
                } else {
                    onFail();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                onFail();
            }
        });
    }

    @Override
    public void start(ManifestProvider.Completion completion) {
        // Once cancelled, start leaves the completion unset, so no result is ever delivered.
        if (mCanceled) {
            return;
        }

        this.mCompletion = completion;
        // checkForExistingDownloadedManifest posts its own work to the executor, so the disk check
        // runs as a nested executor task.
        mFileSystemExecutor.execute(() -> checkForExistingDownloadedManifest());
    }
}
