package fi.selbenix.richiefetch.download;

import fi.selbenix.common.interfaces.RunnableQueue;
import fi.selbenix.richiefetch.manifest.ManifestRegistry;

import java.util.concurrent.Executor;

/**
 * Makes downloads that first look for a file with the same hashId among the registered manifests'
 * files on disk, and download only when none can be copied.
 */
public class DiskCheckingFileDownloadFactory implements IManifestFileDownloadFactory {
    private final IManifestFileDownloadFactory mFallbackFactory;
    private final ManifestRegistry mRegistry;
    private final Executor mFileSystemExecutor;
    private final RunnableQueue mCallbackQueue;

    public DiskCheckingFileDownloadFactory(IManifestFileDownloadFactory fallbackFactory, ManifestRegistry registry, Executor fileSystemExecutor, RunnableQueue callbackQueue) {
        this.mFallbackFactory = fallbackFactory;
        this.mRegistry = registry;
        this.mFileSystemExecutor = fileSystemExecutor;
        this.mCallbackQueue = callbackQueue;
    }

    @Override
    public IFileDownload getFileDownload(String url, String hashId, long downloadSize, String destinationPath, boolean prioritized) {
        IFileDownload fallback = mFallbackFactory.getFileDownload(url, hashId, downloadSize, destinationPath, prioritized);
        return new DiskCheckingManifestDownload(mRegistry.pathsForHashId(hashId), destinationPath, fallback, mFileSystemExecutor, mCallbackQueue);
    }
}
