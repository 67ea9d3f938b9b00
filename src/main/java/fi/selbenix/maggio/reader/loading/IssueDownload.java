/*
 * Downloads an issue file to a destination file through a shared download queue and reports
 * progress and outcome to a Listener. configure creates the URLDownload and installs its
 * callbacks. It must run before startProcessingExistingFile, startDownload, continueDownload or
 * getTotalDownloadedLength, because those use mDestinationFile or mURLDownload.
 * startProcessingExistingFile measures a file already on disk on the file-system executor and
 * posts the result to the main thread. continueDownload then either reports success at once for a
 * complete file or queues the network transfer, whose callbacks validate status and length and
 * retry once after a failed completion.
 */
package fi.selbenix.maggio.reader.loading;

import android.os.Handler;
import android.os.Looper;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.MutableBoolean;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Executor;

public class IssueDownload
{
    private final static int BUFFER_SIZE = 8192;

    private URLDownload                 mURLDownload;
    private IUrlDownloadQueue           mURLDownloadQueue;
    private File                        mDestinationFile;
    /**
     * Expected size of the finished file. A negative value means unknown and is replaced by the
     * server's content length. A positive value is checked against that length. Zero is neither
     * replaced nor checked.
     */
    private long                        mRequiredContentLength;
    /**
     * Length of the file already on disk, set by readAndNotifyDataForExistingFile.
     */
    private long                        mProcessedBytesCount;
    private boolean                     mCancelled;
    /**
     * True only when the file on disk has exactly the positive required length. continueDownload
     * and getTotalDownloadedLength then skip the network entirely.
     */
    private boolean                     mProcessingFoundFullFile;
    private boolean                     mIsDownloading;
    /**
     * Disk work runs on this executor, and results are posted back through mMainThreadHandler,
     * which is bound to the main looper whatever thread constructs this object.
     */
    private Executor                    mFileSystemExecutor;
    private Handler                     mMainThreadHandler;
    private Listener                    mListener;

    /**
     * Every callback has an empty body, so a subclass overrides only what it needs. The ones fired
     * from URLDownload callbacks run on the main thread, as those callbacks assert.
     */
    public static abstract class Listener
    {
        public void issueDownloadDidProcessExistingFile(IssueDownload download)
        {
        }

        public void issueDownloadDidStart(IssueDownload download)
        {
        }

        public void issueDownloadReceivedResponse(IssueDownload download, boolean downloadResumed, long downloadedBytesBeforeResume)
        {
        }

        public void issueDownloadReceivedRequiredContentLength(IssueDownload download, long contentLength)
        {

        }

        public void issueDownloadBytesReceived(IssueDownload download, long totalDownloadedBytes, long expectedContentLength)
        {
        }

        public void issueDownloadDidSucceed(IssueDownload download)
        {
        }

        public void issueDownloadDidFailWithError(IssueDownload download, Exception error)
        {
        }
    }

    public IssueDownload(IUrlDownloadQueue urlDownloadQueue, Executor fileSystemExecutor)
    {
        mURLDownloadQueue = urlDownloadQueue;
        mFileSystemExecutor = fileSystemExecutor;
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    private void queueDownload()
    {
        if (mCancelled)
        {
            return;
        }

        mURLDownloadQueue.queueDownload(mURLDownload);
    }

    /**
     * Runs on the file-system executor. For example, with a required length of 1000, a 1000-byte
     * file sets mProcessingFoundFullFile, while a 600-byte file or a required length of -1 leaves
     * it false, so continueDownload goes to the network.
     */
    private void readAndNotifyDataForExistingFile()
    {
        Assertions.assertNotMainThread();

        mProcessedBytesCount = mDestinationFile.length();
        mProcessingFoundFullFile = (mRequiredContentLength > 0L) && (mRequiredContentLength == mProcessedBytesCount);

        // The measurement is still recorded when cancelled; only the main-thread callback is
        // suppressed.
        if (mCancelled)
        {
            return;
        }

        mMainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mListener.issueDownloadDidProcessExistingFile(IssueDownload.this);
            }
        });
    }

    /**
     * Repeated calls do nothing. mCancelled is set first, so any URLDownload callback still in
     * flight returns early. The transfer is then cancelled and released, and only configure
     * creates a new one.
     */
    public void cancel()
    {
        if (mCancelled)
        {
            return;
        }
        mCancelled = true;

        mIsDownloading = false;
        if (mURLDownload != null)
        {
            mURLDownload.cancel();
            mURLDownload = null;
        }
    }

    public void configure(URL publicationUrl, File destinationFile, long requiredContentLength)
    {
        configure(publicationUrl, destinationFile, requiredContentLength, null, null);
    }

    /**
     * With a complete file on disk, this reports a resumed response covering the whole length and
     * then success, synchronously on the caller's thread, without touching the network.
     */
    public void continueDownload()
    {
        if (mProcessingFoundFullFile)
        {
            mListener.issueDownloadReceivedResponse(this, true, mProcessedBytesCount);
            mListener.issueDownloadDidSucceed(this);
            return;
        }

        startDownload();
    }

    /**
     * For a complete existing file, this returns the on-disk length; otherwise it asks the current
     * URLDownload for its received total.
     */
    public long getTotalDownloadedLength()
    {
        if (mProcessingFoundFullFile)
        {
            return mProcessedBytesCount;
        }

        return mURLDownload.getReceivedTotalLength();
    }

    public URL getURL()
    {
        if (mURLDownload == null)
        {
            return null;
        }

        return mURLDownload.getURL();
    }

    public boolean isCancelled()
    {
        return mCancelled;
    }

    public boolean isDownloading()
    {
        return mIsDownloading;
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    /**
     * Clears any earlier cancellation and marks the download active before queuing.
     */
    public void startDownload()
    {
        mCancelled = false;
        mIsDownloading = true;
        queueDownload();
    }

    /**
     * Returns false with nothing scheduled when no file exists. Otherwise the result arrives later
     * through issueDownloadDidProcessExistingFile.
     */
    public boolean startProcessingExistingFile()
    {
        if (!mDestinationFile.exists())
        {
            return false;
        }

        mFileSystemExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                readAndNotifyDataForExistingFile();
            }
        });
        return true;
    }

    /**
     * Resets the cancelled and downloading flags and replaces mURLDownload with a new transfer to
     * destinationFile. Basic authentication is set only when both credentials are non-null.
     */
    public void configure(URL publicationUrl, File destinationFile, long requiredContentLength, String credentialsUsername, String credentialsPassword)
    {
        mRequiredContentLength = requiredContentLength;
        mDestinationFile = destinationFile;
        mCancelled = false;
        mIsDownloading = false;

        mURLDownload = mURLDownloadQueue.getUrlDownloadFactory().downloadToFile(publicationUrl, destinationFile);
        // Asking for the identity encoding means the server's content length describes the bytes
        // written to the file, so it can be compared with the required length.
        mURLDownload.setRequestHeader("Accept-Encoding", "identity, *;q=0");
        mURLDownload.setConnectTimeout(60000);
        mURLDownload.setReadTimeout(60000);
        if (credentialsUsername != null && credentialsPassword != null)
        {
            mURLDownload.setBasicAuthentication(credentialsUsername, credentialsPassword);
        }

        // One flag is shared by all callbacks of this transfer. It lets a single unsuccessful
        // completion retry before failure is reported.
        final MutableBoolean hasRetriedNetworkError = new MutableBoolean(false);

        mURLDownload.setListener(new URLDownload.Listener()
        {
            @Override
            public void onStart(URLDownload download)
            {
                Assertions.assertMainThread();

                if (mCancelled)
                {
                    return;
                }

                mListener.issueDownloadDidStart(IssueDownload.this);
            }

            @Override
            public void onReceivedResponse(URLDownload download)
            {
                Assertions.assertMainThread();

                if (mCancelled) return;

                // 416 passes this check and processing continues, but onCompletion accepts only
                // 200 and 206.
                int httpStatusCode = mURLDownload.getHttpStatusCode();

                // 416: requested range not satisfiable
                if (httpStatusCode != HttpURLConnection.HTTP_OK &&
                        httpStatusCode != HttpURLConnection.HTTP_PARTIAL &&
                        httpStatusCode != 416)
                {
                    // mCancelled is set before the listener is told, so the later onCompletion for
                    // this transfer returns early instead of reporting a second error.
                    mCancelled = true;
                    mIsDownloading = false;
                    mURLDownload.cancel();
                    mURLDownload = null;
                    mListener.issueDownloadDidFailWithError(IssueDownload.this, new Exception("Received HTTP status code: " + httpStatusCode));
                    return;
                }

                boolean partialDownload = (httpStatusCode == HttpURLConnection.HTTP_PARTIAL);

                // If we requested a range, but the server didn't return a partial-content status code
                if (mURLDownload.getRangeBeginValue() > 0 && !partialDownload)
                {
                    // Warn and continue
                    Log.warn("Server didn't resume download for url " + mURLDownload.getURL());
                }

                // Examine response, check things like content-length.
                long expectedContentLength = mURLDownload.getExpectedTotalContentLength();

                // If the URL downloader was able to determine the expected content length
                if (expectedContentLength > 0)
                {
                    // We were unable to determine the required content length before issue download
                    if (mRequiredContentLength < 0)
                    {
                        // For example, a required length of -1 and a server length of 5000 make
                        // the required length 5000, and the listener is told. A required length of
                        // 4000 against 5000 takes the failure branch below.
                        mRequiredContentLength = expectedContentLength;

                        mListener.issueDownloadReceivedRequiredContentLength(IssueDownload.this, mRequiredContentLength);
                    }

                    // If a required content length is known and doesn't match
                    else if (mRequiredContentLength != expectedContentLength
                            && mRequiredContentLength > 0
                            && expectedContentLength > 0)
                    {
                        String errorDescription = String.format(Locale.US,
                                "Received expected content length %d doesn't match required length %d for URL '%s'.",
                                expectedContentLength,
                                mRequiredContentLength,
                                mURLDownload.getURL());
                        Log.error(errorDescription);

                        // Fail the download
                        mCancelled = true;
                        mIsDownloading = false;
                        mURLDownload.cancel();
                        mURLDownload = null;
                        mListener.issueDownloadDidFailWithError(IssueDownload.this, new Exception(errorDescription));
                        return;
                    }
                }

                // For example, a range start of 3000 with status 206 reports resumed=true and 3000
                // earlier bytes. The same request answered with 200 reports false and 0.
                long downloadedBytesBeforeResume = 0;
                if (partialDownload)
                {
                    downloadedBytesBeforeResume = mURLDownload.getRangeBeginValue();
                }

                mListener.issueDownloadReceivedResponse(IssueDownload.this, partialDownload, downloadedBytesBeforeResume);
            }

            @Override
            public void onDownloadProgress(URLDownload download)
            {
                // Passes the cumulative received total and the server's expected total straight
                // through.
                mListener.issueDownloadBytesReceived(IssueDownload.this, mURLDownload.getReceivedTotalLength(), mURLDownload.getExpectedTotalContentLength());
            }

            @Override
            public void onCompletion(URLDownload download, boolean success, Exception error)
            {
                Assertions.assertMainThread();

                if (mCancelled)
                {
                    return;
                }

                // Cleared here; a retry sets it again through continueDownload and startDownload.
                mIsDownloading = false;

                if (!success)
                {
                    // The first unsuccessful completion retries through continueDownload and sets
                    // the flag. A second consecutive one reports DownloadErrorException and resets
                    // the flag. A success also resets it, so a later failure gets a fresh retry.
                    if (!hasRetriedNetworkError.getValue())
                    {
                        continueDownload();
                        hasRetriedNetworkError.setValue(true);
                    }
                    else
                    {
                        mListener.issueDownloadDidFailWithError(IssueDownload.this, new DownloadErrorException("Download was not successful."));
                        hasRetriedNetworkError.setValue(false);
                    }
                    return;
                }
                hasRetriedNetworkError.setValue(false);

                // A transfer that completed after a 416 response ends here as a failure.
                int httpStatusCode = mURLDownload.getHttpStatusCode();
                if (httpStatusCode != HttpURLConnection.HTTP_OK &&
                        httpStatusCode != HttpURLConnection.HTTP_PARTIAL)
                {
                    String errorDescription = String.format(Locale.US,
                            "Download from URL '%s' failed HTTP status code %d.",
                            mURLDownload.getURL(),
                            httpStatusCode);
                    Log.error(errorDescription);
                    mListener.issueDownloadDidFailWithError(IssueDownload.this, new Exception(errorDescription));
                }
                else
                {
                    mListener.issueDownloadDidSucceed(IssueDownload.this);
                }
            }
        });
    }
}
