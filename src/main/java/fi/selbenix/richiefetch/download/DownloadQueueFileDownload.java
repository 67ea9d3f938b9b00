/*
 * Wraps a URLDownload from the queue's factory. start builds it for the destination file, sets
 * both timeouts, adapts its callbacks to the FileDownloadListener with this object as the
 * download, and queues it with the priority flag. cancel reaches the URLDownload only after start
 * has created it.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

import java.io.File;
import java.net.URL;

/**
 * Downloads one URL to a file through the download queue. The timeout is in seconds.
 */
public class DownloadQueueFileDownload implements IFileDownload {
    private final String mUrl;
    private final int mTimeout;
    private final String mDestinationPath;
    private final IUrlDownloadQueue mDownloadQueue;
    private final boolean mPrioritized;
    private URLDownload mURLDownload;

    public DownloadQueueFileDownload(String url, int timeout, String destinationPath, IUrlDownloadQueue downloadQueue, boolean prioritized) {
        this.mUrl = url;
        this.mTimeout = timeout;
        this.mDestinationPath = destinationPath;
        this.mDownloadQueue = downloadQueue;
        this.mPrioritized = prioritized;
    }

    @Override
    public void start(final FileDownloadListener listener) {
        URL url = URLDownload.getUrlFromString(mUrl);
        // An unparsable URL fails at once with status -1 and nothing is queued.
        if (url == null) {
            listener.onFailedDownload(this, -1, new IllegalArgumentException("Invalid url: " + mUrl));
            return;
        }
        mURLDownload = mDownloadQueue.getUrlDownloadFactory().downloadToFile(url, new File(mDestinationPath));
        // The timeouts take milliseconds, so a timeout of 30 seconds becomes 30000.
        mURLDownload.setConnectTimeout(mTimeout * 1000);
        mURLDownload.setReadTimeout(mTimeout * 1000);
        mURLDownload.setListener(new URLDownload.Listener() {
            @Override
            public void onStart(URLDownload download) {
                listener.onStart(DownloadQueueFileDownload.this);
            }

            @Override
            public void onDownloadProgress(URLDownload download) {
                listener.onDownloadProgress(DownloadQueueFileDownload.this, download.getReceivedTotalLength(), download.getExpectedTotalContentLength());
            }

            @Override
            public void onCompletion(URLDownload download, boolean wasSuccessful, Exception error) {
                if (wasSuccessful) {
                    // Success reports the destination path given at construction together with the
                    // HTTP status.
                    listener.onSucceedDownloadToPath(DownloadQueueFileDownload.this, mDestinationPath, download.getHttpStatusCode());
                } else {
                    listener.onFailedDownload(DownloadQueueFileDownload.this, download.getHttpStatusCode(), error);
                }
            }
        });
        mDownloadQueue.queueDownload(mURLDownload, mPrioritized);
    }

    @Override
    public void cancel() {
        // Before start, or after an invalid URL, there is nothing to cancel.
        if (mURLDownload != null) {
            mURLDownload.cancel();
        }
    }
}
