/*
 * Fetches issue metadata into memory through the shared download queue and optionally transforms
 * it with a DataProcessor the listener supplies. It then parses the result as issue XML on a
 * background executor and reports the Issue or an error on the main thread. startDownload expects
 * a listener to be set and the object not cancelled; it sets up the transfer and queues it. Every
 * callback, including the final main-thread post, checks mCancelled and the listener first, so
 * cancelling or clearing the listener silences later notifications.
 */
package fi.selbenix.maggio.reader.loading;

import android.os.Handler;
import android.os.Looper;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.IssueXMLParser;
import fi.selbenix.maggio.reader.model.XMLParsingException;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Executor;

public class MetadataDownload
{
    private Executor                    mBackgroundExecutor;

    private URLDownload                 mURLDownload;
    private IUrlDownloadQueue           mURLDownloadQueue;

    private boolean                     mCancelled;
    private Listener                    mListener;

    /**
     * A positive value is the minimum byte count the processed metadata must reach; zero or a
     * negative value disables the check.
     */
    private long                        mRequiredContentLength;

    public interface Listener
    {
        void metadataDownloadDidStart(MetadataDownload metadataDownload);

        /**
         * May return null, in which case the downloaded bytes are parsed unchanged.
         */
        DataProcessor metadataDownloadDataProcessor(MetadataDownload metadataDownload);

        void metadataDownloadProgressed(MetadataDownload metadataDownload, long receivedTotalLength, long expectedTotalContentLength);

        void metadataDownloadDidSucceed(MetadataDownload metadataDownload, byte[] chunk, Issue issue);

        void metadataDownloadDidFailWithError(MetadataDownload metadataDownload, Exception error);
    }

    public MetadataDownload(IUrlDownloadQueue urlDownloadQueue, Executor backgroundExecutor)
    {
        mURLDownloadQueue = urlDownloadQueue;
        mBackgroundExecutor = backgroundExecutor;
    }

    /**
     * Repeated calls do nothing. startDownload asserts that the object is not cancelled, so a
     * cancelled MetadataDownload is not meant to be started again.
     */
    public void cancel()
    {
        if (mCancelled)
        {
            return;
        }
        mCancelled = true;

        if (mURLDownload != null)
        {
            mURLDownload.cancel();
            mURLDownload = null;
        }
    }

    public boolean isCancelled()
    {
        return mCancelled;
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    /**
     * The listener must be set beforehand. Authentication is applied only when both credentials
     * are non-null, and the transfer is queued only after its callbacks are in place.
     */
    public void startDownload(URL metadataURL, long requiredContentLength, String credentialsUsername, String credentialsPassword)
    {
        Assertions.assertTrue(!mCancelled);
        Assertions.assertTrue(mListener != null);

        mRequiredContentLength = requiredContentLength;
        mURLDownload = mURLDownloadQueue.getUrlDownloadFactory().downloadToMemory(metadataURL);
        if (credentialsUsername != null && credentialsPassword != null)
        {
             mURLDownload.setBasicAuthentication(credentialsUsername, credentialsPassword);
        }
        mURLDownload.setListener(new URLDownload.Listener()
        {
            @Override
            public void onStart(URLDownload download)
            {
                if (mCancelled)
                {
                    return;
                }

                if (mListener == null)
                {
                    return;
                }

                mListener.metadataDownloadDidStart(MetadataDownload.this);
            }

            @Override
            public void onDownloadProgress(URLDownload download)
            {
                if (mCancelled)
                {
                    return;
                }

                if (mListener == null)
                {
                    return;
                }

                mListener.metadataDownloadProgressed(MetadataDownload.this, download.getReceivedTotalLength(), download.getExpectedTotalContentLength());
            }

            @Override
            public void onCompletion(URLDownload download, boolean success, Exception error)
            {
                if (mCancelled)
                {
                    return;
                }

                if (mListener == null)
                {
                    return;
                }

                // A transport failure is reported with a generic exception; the error passed in is
                // not forwarded.
                if (!success)
                {
                    mListener.metadataDownloadDidFailWithError(MetadataDownload.this, new Exception("Download was not successful."));
                    return;
                }

                // The status code is checked only after a successful transfer, and only 200 and
                // 206 continue to parsing.
                int httpStatusCode = mURLDownload.getHttpStatusCode();
                if (httpStatusCode != HttpURLConnection.HTTP_OK &&
                        httpStatusCode != HttpURLConnection.HTTP_PARTIAL)
                {
                    String errorDescription = String.format(Locale.US,
                            "Download from URL '%s' failed HTTP status code %d.",
                            mURLDownload.getURL(),
                            httpStatusCode);
                    Log.error(errorDescription);
                    mListener.metadataDownloadDidFailWithError(MetadataDownload.this, new Exception(errorDescription));
                    return;
                }

                // The bytes and the data processor are both obtained on the callback thread,
                // before the work moves to the background executor.
                final byte[] downloadedBytes = download.getDownloadedBytes();
                final DataProcessor dataProcessor = mListener.metadataDownloadDataProcessor(MetadataDownload.this);

                // process and parse the metadata on the background executor
                mBackgroundExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        byte[] parsedBytes;

                        if (dataProcessor != null)
                        {
                            parsedBytes = dataProcessor.processOnlyChunk(downloadedBytes);
                        }
                        else
                        {
                            parsedBytes = downloadedBytes;
                        }

                        Issue issue = null;
                        Exception error = null;

                        // For example, a required length of 2048 with 2000 processed bytes fails
                        // without parsing. 2100 bytes pass, because only a shortfall is rejected.
                        if (mRequiredContentLength > 0 && parsedBytes.length < mRequiredContentLength)
                        {
                            error = new Exception("Metadata content length mismatch: expected " + mRequiredContentLength + ", got " + parsedBytes.length);
                        }
                        else
                        {
                            IssueXMLParser parser = new IssueXMLParser();
                            try
                            {
                                issue = parser.parse(new ByteArrayInputStream(parsedBytes));
                            }
                            catch (XMLParsingException e)
                            {
                                Log.error("error parsing xml", e);
                                error = new Exception("XML parsing error", e);
                            }
                        }

                        // switch to main thread to notify listener again
                        final Issue finalIssue = issue;
                        final Exception finalError = error;
                        final byte[] finalParsedBytes = parsedBytes;
                        // A new main-looper Handler is made for each result, so the listener is
                        // called on the main thread whichever executor thread ran the parse.
                        new Handler(Looper.getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mCancelled)
                                {
                                    return;
                                }

                                if (mListener == null)
                                {
                                    return;
                                }

                                // Any run that produced no Issue fails. When the parser returned
                                // null without throwing, the error passed on is null.
                                if (finalIssue == null || finalError != null)
                                {
                                    mListener.metadataDownloadDidFailWithError(MetadataDownload.this, finalError);
                                }
                                else
                                {
                                    // The listener receives the processed bytes, not the raw
                                    // download.
                                    mListener.metadataDownloadDidSucceed(MetadataDownload.this, finalParsedBytes, finalIssue);
                                }
                            }
                        });
                    }
                });
            }
        });

        mURLDownloadQueue.queueDownload(mURLDownload);
    }
}
