package fi.selbenix.common.urldownload;

import android.util.Base64;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.UiThreadExecutor;
import fi.selbenix.common.interfaces.Cancelable;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Objects of URLDownload class encapsulate download requests and responses. The class functions
 * as a container for the user to set all parameters necessary for the download request and it
 * contains the response (e.g. HTTP headers, status code, response body) when the download is
 * complete.
 * <p/>
 * The user should create an URLDownload object with an URL defining the address for the request
 * and possibly a local file to be used as the destination of the download. Other parameters of
 * the request such as headers, time-outs and resume support can be set into this object.
 * <p/>
 * In case the destination file is defined, downloaded content is expected to be stored into the
 * file. If no destination file is defined downloaded content is kept in memory. Listener callbacks
 * are delivered through the callback executor, which is the UI thread executor unless another one
 * is given.
 * <p/>
 * Resumption of downloads can be disabled by unsetting the flag returned by canTryResume().
 */
public class URLDownload implements ProgressListener, Cancelable {

    /**
     * hasCustomTimeout() compares the three timeouts against these defaults.
     */
    public static final int DEFAULT_CALL_TIME_OUT_IN_MS = 20000;
    public static final int DEFAULT_MAX_RETRY_COUNT = -1;
    public static final int DEFAULT_CONNECT_TIME_OUT_IN_MS = 10000;
    public static final int DEFAULT_READ_TIME_OUT_IN_MS = 10000;

    // User configuration
    /**
     * The URL of the resource.
     */
    private final URL mURL;

    /**
     * Local file where the downloaded content should be saved.
     */
    private final File mDestinationFile;

    /**
     * Whether resuming the download may be attempted. True by default.
     */
    private boolean mCanTryResume;

    /**
     * Bytes sent as the request body.
     */
    private byte[] mBytesToUpload;

    /**
     * Downloaded content kept in memory when no destination file has been set.
     */
    private byte[] mDownloadedBytes;

    /**
     * Content type of downloaded bytes.
     */
    private String mContentType;

    /**
     * Http status code as acquired from a server response; zero value indicates no response has
     * been received.
     */
    private int mHttpStatusCode;

    /**
     * The HTTP method of the request.
     */
    private RequestMethod mRequestMethod;

    /**
     * HTTP headers in the response.
     */
    private Map<String, String> mResponseHeaders;

    /**
     * HTTP headers in the request.
     */
    private Map<String, String> mRequestHeaders;

    /**
     * Not cleared by reset(), so it survives retries.
     */
    private String mEtag;

    /**
     * Not cleared by reset(), so a retry can read the value set for it.
     */
    private boolean mCheckForFullFileInNextRetry;

    /**
     * Maximum number of retries; -1 is the default.
     */
    private int mMaxRetryCount = DEFAULT_MAX_RETRY_COUNT;

    /**
     * The read timeout for the established connection in milliseconds.
     */
    private int mReadTimeout = DEFAULT_READ_TIME_OUT_IN_MS;

    /**
     * A timeout for establishing the connection in milliseconds.
     */
    private int mConnectTimeout = DEFAULT_CONNECT_TIME_OUT_IN_MS;

    /**
     * A timeout for the whole call, in milliseconds.
     */
    private int mCallTimeout = DEFAULT_CALL_TIME_OUT_IN_MS;

    private Listener mListener;
    /**
     * Set by the queue running this download; cancel() uses it to remove the download from that
     * queue.
     */
    private URLDownloadQueue mQueue;
    /**
     * Every listener notification runs on this executor; it is the UI thread executor unless
     * another is passed in.
     */
    private final Executor mCallbackExecutor;

    /**
     * Range begin value of a 206 partial content response. If it's 0, progress begins from
     * beginning, regardless of 206 or 200.
     */
    private long mRangeBeginValue;

    // Statistics
    /**
     * True if cancel() has been called.
     */
    private boolean mIsCanceled;

    /**
     * Value from the latest progress update or setter; negative means unknown.
     */
    private long mExpectedContentLength;
    private long mReceivedResponseLength;
    /**
     * Wall-clock time of the last delivered progress notification; 0 means none yet.
     */
    private long mLastProgressUpdateTimestamp;

    /**
     * Flag to determine if call timeout happened
     */
    private boolean mDidTimeout;

    /**
     * The network request performing this download, if any; canceled together with this object.
     */
    private Cancelable mNetworkRequest;

    /**
     * Limited set of HTTP methods supported by this library.
     */
    public enum RequestMethod {
        GET, POST, DELETE
    }

    /**
     * Every callback has an empty default, so subclasses override only the events they need.
     */
    public static abstract class Listener {
        public void onStart(URLDownload urlDownload) {
        }

        public void onReceivedResponse(URLDownload urlDownload) {
        }

        public void onDownloadProgress(URLDownload urlDownload) {
        }

        public void onCompletion(URLDownload urlDownload, boolean wasSuccessful, Exception error) {
        }
    }

    /**
     * Decides whether the response body should be downloaded, based on status code, request
     * method and/or response headers. The default implementation behaves as follows:
     * <p/>
     * <ul>
     * <li>{@link RequestMethod#GET} will download body for both
     * {@link HttpURLConnection#HTTP_OK} and {@link HttpURLConnection#HTTP_PARTIAL} status
     * codes.</li>
     * <li>Rest of the {@link RequestMethod} enums will download body for codes that are within
     * 200 series.</li>
     * </ul>
     */
    public interface ResponseInterceptor {
        boolean shouldDownloadBody(final int httpCode,
                                   final RequestMethod requestMethod,
                                   final Map<String, String> responseHeaders);
    }

    private ResponseInterceptor mResponseInterceptor;

    public URLDownload(URL URL) {
        // Without a destination file the content is kept in memory, and callbacks run on the UI
        // thread.
        this(URL, null, UiThreadExecutor.INSTANCE);
    }

    public URLDownload(URL URL, File destinationFile) {
        this(URL, destinationFile, UiThreadExecutor.INSTANCE);
    }

    /**
     * Constructs an object.
     *
     * @param uRL              The URL of the resource.
     * @param destinationFile  Local file where the downloaded content should be saved. If it has
     *                         not been provided the downloaded content is kept in memory.
     * @param callbackExecutor Executor on which listener callbacks are run.
     */
    public URLDownload(final URL uRL,
                       final File destinationFile,
                       final Executor callbackExecutor) {

        mURL = uRL;
        mCallbackExecutor = callbackExecutor;
        // A new download is a resumable GET until configured otherwise.
        mRequestMethod = RequestMethod.GET;
        mCanTryResume = true;
        mDestinationFile = destinationFile;
        mResponseInterceptor = new ResponseInterceptor() {
            @Override
            public boolean shouldDownloadBody(final int httpCode,
                                              final RequestMethod requestMethod,
                                              final Map<String, String> responseHeaders) {
                boolean download = false;

                switch (requestMethod) {
                    case GET:
                        // GET accepts only 200 and 206, so other 2xx codes such as 204 produce no
                        // body.
                        download = httpCode == HttpURLConnection.HTTP_OK
                                   || httpCode == HttpURLConnection.HTTP_PARTIAL;
                        break;
                    default:
                        // Integer division keeps the hundreds digit: 201 / 100 == 2, so any 2xx
                        // code downloads the body.
                        download = httpCode / 100 == 2;
                }

                return download;
            }
        };
    }

    /**
     * Returns URL based on given URL String, or null if it is malformed.
     */
    public static URL getUrlFromString(final String urlString) {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            // Malformed input is logged and turned into a null return, so callers must check for
            // null.
            Log.error(e);
        }
        return null;
    }

    private long getExpectedContentLength() {
        return mExpectedContentLength;
    }

    private long getNumBytesToSend() {
        if (mBytesToUpload != null) {
            return mBytesToUpload.length;
        }
        return 0;
    }

    public boolean canTryResume() {
        return mCanTryResume;
    }

    /**
     * Synchronized and idempotent: only the first call cancels the network request and removes
     * this download from its queue. Later calls return immediately.
     */
    @Override
    public synchronized void cancel() {
        if (isCanceled()) {
            return;
        }
        mIsCanceled = true;
        if (mNetworkRequest != null) {
            mNetworkRequest.cancel();
        }
        if (mQueue != null) {
            mQueue.cancelDownload(this);
        }
    }

    public boolean checkForFullFileInNextRetry() {
        return mCheckForFullFileInNextRetry;
    }

    public boolean didTimeout() {
        return mDidTimeout;
    }

    // Get

    public byte[] getBytesToUpload() {
        return mBytesToUpload;
    }

    public int getCallTimeout() {
        return mCallTimeout;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public String getContentType() {
        return mContentType;
    }

    public File getDestinationFile() {
        return mDestinationFile;
    }

    public byte[] getDownloadedBytes() {
        // In-memory bytes exist only when there is no destination file; accessing them otherwise
        // is a usage error.
        if (mDestinationFile != null) {
            throw new IllegalStateException("Downloaded bytes shouldn't be accessed when " +
                                            "destination file has been set.");
        }
        // Never returns null: an empty array is returned when nothing has been downloaded.
        return mDownloadedBytes != null ? mDownloadedBytes : new byte[0];
    }

    public String getEtag() {
        return mEtag;
    }

    public long getExpectedTotalContentLength() {
        long contentLength = getExpectedContentLength();
        // Any negative length means the total is unknown, and -1 is returned even for a 206
        // response.
        if (contentLength < 0) {
            // Total content is unknown
            return -1;
        }
        int httpStatusCode = getHttpStatusCode();
        if (httpStatusCode == HttpURLConnection.HTTP_PARTIAL) {
            // For a 206 response the server sent only the tail, so the range start is added back:
            // range begin 1000 plus content length 500 gives a total of 1500. For 200 the range
            // begin is ignored.
            return contentLength + mRangeBeginValue;
        } else {
            return contentLength;
        }
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public int getMaxRetryCount() {
        return mMaxRetryCount;
    }

    public Cancelable getNetworkRequest() {
        return mNetworkRequest;
    }

    public long getRangeBeginValue() {
        return mRangeBeginValue;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public long getReceivedResponseLength() {
        return mReceivedResponseLength;
    }

    public long getReceivedTotalLength() {
        long receivedLength;
        long responseReceivedLength = getReceivedResponseLength();
        int httpStatusCode = getHttpStatusCode();
        if (httpStatusCode == HttpURLConnection.HTTP_PARTIAL) {
            // Same offset as in getExpectedTotalContentLength: 300 bytes received after resuming
            // at 1000 reports 1300; a 200 response reports just the bytes received.
            receivedLength = responseReceivedLength + mRangeBeginValue;
        } else {
            receivedLength = responseReceivedLength;
        }
        return receivedLength;
    }

    public String getRequestHeader(String headerName) {
        if (mRequestHeaders != null) {
            return mRequestHeaders.get(headerName);
        }
        return null;
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }

    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    public String getResponseAsUTF8String() {
        // Throws IllegalStateException when a destination file is set, as getDownloadedBytes()
        // does.
        byte[] bytes = getDownloadedBytes();
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * Search for the specified response header, case-insensitively.
     */
    public String getResponseHeader(String headerName) {
        if (mResponseHeaders == null) {
            return null;
        }
        // Linear scan so that the lookup ignores case, which the map itself does not. headerName
        // must not be null.
        Set<Entry<String, String>> entries = mResponseHeaders.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            // Null keys are skipped because HttpURLConnection reports the status line under a null
            // key.
            if (key == null) {
                continue;
            }
            if (key.toLowerCase(Locale.US).equals(headerName.toLowerCase(Locale.US))) {
                return entry.getValue();
            }
        }
        return null;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public ResponseInterceptor getResponseInterceptor() {
        return mResponseInterceptor;
    }

    public URL getURL() {
        return mURL;
    }

    public boolean hasCustomTimeout() {
        // A timeout counts as custom only if it differs from its default; setting a value equal to
        // the default does not trigger a custom client.
        return (getConnectTimeout() != DEFAULT_CONNECT_TIME_OUT_IN_MS
                || getReadTimeout() != DEFAULT_READ_TIME_OUT_IN_MS
                || getCallTimeout() != DEFAULT_CALL_TIME_OUT_IN_MS);
    }

    @Override
    public synchronized boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Whether this download needs a client other than the default one, i.e. when custom
     * timeouts have been set.
     */
    public boolean needsCustomClient() {
        return hasCustomTimeout();
    }

    public void notifyListenerOnDownloadComplete(final boolean success, final Exception e) {
        Log.verbose("notifyListenerOnDownloadComplete, success: %s", success);
        mCallbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked when the task runs, not when it is posted. An event
                // queued before cancel() but run after it is dropped, so no completion is
                // delivered to the listener once canceled.
                if (isCanceled()) {
                    Log.warn("download already canceled, event ignored");
                    return;
                }
                // A listener must be set before any notification is posted, or this assertion
                // fails on the callback executor.
                Assertions.assertTrue(mListener != null);
                mListener.onCompletion(URLDownload.this, success, e);
            }
        });
    }

    public void notifyListenerOnDownloadProgress() {
        mCallbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    Log.warn("download canceled, event ignored");
                    return;
                }
                Assertions.assertTrue(mListener != null);
                mListener.onDownloadProgress(URLDownload.this);
            }
        });
    }

    public void notifyListenerOnReceivedResponse() {
        mCallbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    return;
                }
                Assertions.assertTrue(mListener != null);
                mListener.onReceivedResponse(URLDownload.this);
            }
        });
    }

    public void notifyListenerOnStart() {
        mCallbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    return;
                }
                Assertions.assertTrue(mListener != null);
                mListener.onStart(URLDownload.this);
            }
        });
    }

    @Override
    public void onProgressUpdate(long bytesRead, long totalBytes) {
        // Counters are updated on every call, but the listener is notified at most once per 100
        // ms. The final byte count may therefore reach the listener only through the completion
        // callback.
        mReceivedResponseLength = bytesRead;
        mExpectedContentLength = totalBytes;
        long currentTime = System.currentTimeMillis();
        long minWaitPeriodBetweenProgressUpdatesInMS = 100;
        long durationFromLastUpdate = currentTime - mLastProgressUpdateTimestamp;
        // After reset() the timestamp is 0, so the first update after a reset always notifies.
        if (durationFromLastUpdate > minWaitPeriodBetweenProgressUpdatesInMS) {
            notifyListenerOnDownloadProgress();
            mLastProgressUpdateTimestamp = currentTime;
        }
    }

    /**
     * @return the HTTP method name of this request.
     */
    public String requestMethodString() {
        switch (mRequestMethod) {
            case GET:
                return "GET";
            case POST:
                return "POST";
            case DELETE:
                return "DELETE";
            default:
                // Unreachable for the current enum values. A null method fails earlier, because a
                // switch on a null enum throws NullPointerException.
                throw new IllegalStateException("Unsupported request method " + mRequestMethod);
        }
    }

    /**
     * Resets following values:
     * <ul>
     * <li>receivedResponseLength</li>
     * <li>statusCode</li>
     * <li>isCanceled</li>
     * <li>downloadedBytes</li>
     * <li>lastProgressUpdateTimestamp</li>
     * <li>expectedContentLength</li>
     * <li>rangeBeginValue</li>
     * <li>responseHeaders</li>
     * <li>didTimeout</li>
     * </ul>
     */
    public void reset() {
        // Clears response state and the canceled flag, so a canceled download can be run again.
        // The ETag, the full-file check flag, request headers, the body to upload and timeouts are
        // kept across resets.
        mReceivedResponseLength = 0;
        mHttpStatusCode = 0;
        mIsCanceled = false;
        mDownloadedBytes = null;
        mLastProgressUpdateTimestamp = 0;
        mExpectedContentLength = 0;
        mRangeBeginValue = 0;
        mResponseHeaders = null;
        mDidTimeout = false;
    }

    public void resetResponseLengthForResume() {
        // Only the per-response count is cleared. The range begin value is kept, so
        // getReceivedTotalLength() returns the range begin until new bytes arrive.
        mReceivedResponseLength = 0;
    }

    public void setBasicAuthentication(String username, String password) {
        setBasicAuthentication(username, password, Charset.forName("UTF-8"));
    }

    /**
     * Sets the HTTP request header {@code Authorization} to {@code Basic} followed by the
     * base64 encoded {@code username:password}.
     *
     * @param username The username for the BASIC authentication.
     * @param password The password for the BASIC authentication.
     * @param charset  The encoding used in converting the {@code username} and {@code password}
     *                 into a sequence of bytes. The two-argument variant uses UTF-8.
     */
    public void setBasicAuthentication(String username,
                                       String password,
                                       Charset charset) {
        // Nothing is set when either value is null.
        if (username == null || password == null) {
            Log.warn("Username or password is nil");
            return;
        }
        String encodeString = username + ":" + password;
        String base64Credentials = Base64.encodeToString(encodeString.getBytes(charset),
                                                         Base64.NO_WRAP);
        String cookieString = "Basic " + base64Credentials;
        // Replaces any existing Authorization header, including one set by setBearerToken().
        setRequestHeader("Authorization", cookieString);
    }

    public void setBearerToken(String token) {
        String bearerToken = "Bearer " + token;
        // Overwrites any Authorization header, including Basic credentials set earlier.
        setRequestHeader("Authorization", bearerToken);
    }

    public void setBytesToUpload(byte[] bytesToUpload) {
        mBytesToUpload = bytesToUpload;
    }

    public void setCallTimeout(int callTimeoutInMilliseconds) {
        mCallTimeout = callTimeoutInMilliseconds;
    }

    public void setCanTryResume(boolean canTryResume) {
        mCanTryResume = canTryResume;
    }

    public void setCheckForFullFileInNextRetry(final boolean checkForFullFileInNextRetry) {
        mCheckForFullFileInNextRetry = checkForFullFileInNextRetry;
    }

    public void setConnectTimeout(int connectTimeoutInMilliseconds) {
        mConnectTimeout = connectTimeoutInMilliseconds;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setDidTimeout(boolean didTimeout) {
        mDidTimeout = didTimeout;
    }

    public void setDownloadedBytes(final byte[] downloadedBytes) {
        mDownloadedBytes = downloadedBytes;
    }

    public void setEtag(final String etag) {
        mEtag = etag;
    }

    public void setExpectedContentLength(final long expectedContentLength) {
        mExpectedContentLength = expectedContentLength;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        mHttpStatusCode = httpStatusCode;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
    }

    public void setNetworkRequest(Cancelable networkRequest) {
        mNetworkRequest = networkRequest;
    }

    public void setQueue(URLDownloadQueue queue) {
        mQueue = queue;
    }

    public void setRangeBeginValue(long rangeBeginValue) {
        mRangeBeginValue = rangeBeginValue;
    }

    public void setReadTimeout(int readTimeoutInMilliseconds) {
        mReadTimeout = readTimeoutInMilliseconds;
    }

    public void setRequestHeader(String key,
                                 String value) {
        if (mRequestHeaders == null) {
            mRequestHeaders = new HashMap<>();
        }
        // A null value removes the header instead of storing it. Keys are case-sensitive here, so
        // names differing only in case are separate entries.
        if (value != null) {
            mRequestHeaders.put(key, value);
        } else {
            mRequestHeaders.remove(key);
        }
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        mRequestMethod = requestMethod;
    }

    public void setResponseHeaders(final Map<String, String> responseHeaders) {
        mResponseHeaders = responseHeaders;
    }

    public void setResponseInterceptor(final ResponseInterceptor responseInterceptor) {
        mResponseInterceptor = responseInterceptor;
    }

    @Override
    public String toString() {
        // Only the class name, identity hash and URL are printed. Request headers, including
        // Authorization, never appear in the output.
        return new StringBuilder()
                .append(URLDownload.class.getSimpleName())
                .append('@')
                .append(Integer.toHexString(super.hashCode()))
                .append('{')
                .append("mURL=").append(mURL)
                .append('}')
                .toString();
    }
}
