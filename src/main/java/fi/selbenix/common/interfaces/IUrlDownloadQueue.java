package fi.selbenix.common.interfaces;

import fi.selbenix.common.urldownload.URLDownload;

/**
 * Accepts URLDownload objects, optionally prioritized, and supplies the UrlDownloadFactory tied to
 * this queue.
 */
public interface IUrlDownloadQueue {
    /**
     * Queue the download
     */
    void queueDownload(final URLDownload download);

    /**
     * Queue the download, prioritized if shouldPrioritize is true
     */
    void queueDownload(final URLDownload download, boolean shouldPrioritize);

    /**
     * Queue download as a prioritized one, cancels all previous instances
     */
    void prioritizeDownloadWithCancellationOfPreviousInstances(final URLDownload urlDownload);

    /**
     * Cancels all downloads
     */
    void cancelAllDownloads();

    UrlDownloadFactory getUrlDownloadFactory();
}
