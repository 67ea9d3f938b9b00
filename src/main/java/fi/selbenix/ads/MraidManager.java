/*
 * Keeps a local copy of the MRAID script current. Construction builds one in-memory download for
 * baseURL + "android/mraid/" + version + ".mraid.js" and starts a check. On the executor the check
 * removes stale files and reads the current file's modification time; then onPostExecute sends
 * that time as If-Modified-Since and queues the download. Only a successful 200 or 206 response is
 * written back to the file, again on the executor, and refresh repeats the whole check.
 */
package fi.selbenix.ads;

import android.os.AsyncTask;
import android.os.Process;

import androidx.annotation.Nullable;

import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

class MraidManager {
    private final SimpleDateFormat mHttpDateFormat;
    private final IUrlDownloadQueue mDownloadQueue;
    private final Executor mExecutor;
    private final URLDownload mMraidDownload;
    private final MraidFiles mMraidFiles;

    public MraidManager(
            String baseURL, String mraidJsVersion, File mraidDirectory, Executor executor,
            IUrlDownloadQueue downloadQueue, MraidFiles mraidFiles
    ) {
        mHttpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

        mExecutor = executor;
        // mDownloadQueue must be assigned before configureMraidDownload, which gets its download
        // factory from it.
        mDownloadQueue = downloadQueue;

        final String urlString = baseURL + "android/mraid/" + mraidJsVersion + ".mraid.js";
        mMraidDownload = configureMraidDownload(urlString);
        mMraidFiles = mraidFiles;

        // The time zone is set before any format call; the first one happens later, in
        // onPostExecute.
        mHttpDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        checkLocalMraidAndStartDownload();
    }

    private void checkLocalMraidAndStartDownload() {
        new AsyncTask<Void, Void, Date>() {
            @Override
            protected Date doInBackground(Void... voids) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                mMraidFiles.removeOldMraidFiles();
                File mraidFile = mMraidFiles.getMraidFile();

                // With no local file the result is null, so the download is queued without
                // If-Modified-Since and fetches the full script.
                if (!mraidFile.exists()) {
                    Log.warn("MRAID file not found from " + mraidFile.getPath());
                    return null;
                }

                return new Date(mraidFile.lastModified());
            }

            @Override
            protected void onPostExecute(Date modificationTime) {
                Log.debug("Starting MRAID download...");

                // An invalid URL leaves mMraidDownload null, so no check ever queues a download.
                if (mMraidDownload == null) {
                    return;
                }

                if (modificationTime != null) {
                    String formattedDate = mHttpDateFormat.format(modificationTime);
                    mMraidDownload.setRequestHeader("If-Modified-Since", formattedDate);
                }

                mDownloadQueue.queueDownload(mMraidDownload);
            }
        }.executeOnExecutor(mExecutor);
    }

    @Nullable
    private URLDownload configureMraidDownload(String urlString) {
        URL url = URLDownload.getUrlFromString(urlString);
        if (url == null) {
            Log.error("Invalid URL.");
            return null;
        }

        URLDownload download = mDownloadQueue.getUrlDownloadFactory().downloadToMemory(url);
        download.setCanTryResume(false);

        URLDownload.Listener listener = new URLDownload.Listener() {
            @Override
            public void onCompletion(URLDownload download, boolean success, Exception exception) {
                // Other statuses, such as 304 when the local copy is current, leave the file
                // untouched.
                if (success && (download.getHttpStatusCode() == 200 || download.getHttpStatusCode() == 206)) {
                    mraidDownloaded(download.getResponseAsUTF8String());
                }
            }
        };

        download.setListener(listener);

        return download;
    }

    private void mraidDownloaded(final String mraid) {
        Log.debug("");

        // Null or empty text is rejected, so the saved file is never overwritten with nothing.
        if (mraid == null || mraid.length() == 0) {
            Log.error("Invalid MRAID value.");
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                mMraidFiles.saveMraid(mraid);
                return null;
            }
        }.executeOnExecutor(mExecutor);
    }

    public void refresh() {
        checkLocalMraidAndStartDownload();
    }
}
