/*
 * Builds network file downloads that go through the shared URL download queue, wrapped in a
 * RetryingFileDownload that uses the background queue. The retrying wrapper calls the inner
 * factory with a timeout whenever it needs a new attempt.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.interfaces.RunnableQueue;

public class FileDownloadFactory implements IFileDownloadFactory {
    private final IUrlDownloadQueue mDownloadQueue;
    private final RunnableQueue mBackgroundQueue;

    public FileDownloadFactory(IUrlDownloadQueue downloadQueue, RunnableQueue backgroundQueue) {
        this.mDownloadQueue = downloadQueue;
        this.mBackgroundQueue = backgroundQueue;
    }

    @Override
    public IFileDownload getFileDownload(final String url, final String destinationPath, boolean prioritized) {
        // Each call creates a new DownloadQueueFileDownload for the same URL, destination and
        // priority; only the timeout differs.
        RetryingFileDownload.TimeoutFileDownloadFactory downloadFactory = (timeout) -> {
            return new DownloadQueueFileDownload(url, timeout, destinationPath, mDownloadQueue, prioritized);
        };

        return new RetryingFileDownload(downloadFactory, mBackgroundQueue);
    }
}
