/*
 * Runs one IFileDownload per manifest file with itself as each one's listener, and merges their
 * callbacks into FilesDownloadListener events. mDownloads maps each pending download to its file
 * and loses entries as they succeed; mReceivedBytes keeps each download's last byte count for the
 * summed progress. mFinished ends the whole once every file has succeeded, the first failure has
 * come or cancel was called, after which callbacks are ignored.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.richiefetch.manifest.ManifestFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads every file of a manifest. The first failure cancels the rest and fails the whole.
 */
public class FilesDownload implements FileDownloadListener {
    public interface FileDownloadFactory {
        IFileDownload getFileDownload(ManifestFile file);
    }

    public interface FilesDownloadListener {
        void onDownloadProgress(FilesDownload filesDownload, long downloadedBytes, long totalByteCount);

        void onFileCompleteDownload(FilesDownload filesDownload, ManifestFile file, String relativeArtifactPath);

        void onFilesDownloadFailed(FilesDownload filesDownload, Exception exception);

        void onFilesDownloadSuccess(FilesDownload filesDownload);
    }

    private final List<ManifestFile> mFiles;
    private final FileDownloadFactory mFileDownloadFactory;
    private final Map<IFileDownload, ManifestFile> mDownloads = new HashMap<>();
    private final Map<IFileDownload, Long> mReceivedBytes = new HashMap<>();
    private FilesDownloadListener mListener;
    private long mTotalBytes = 0;
    private boolean mFinished = false;

    public FilesDownload(List<ManifestFile> files, FileDownloadFactory fileDownloadFactory) {
        this.mFiles = files;
        this.mFileDownloadFactory = fileDownloadFactory;
    }

    public synchronized void start(FilesDownloadListener listener) {
        mListener = listener;
        for (ManifestFile file : mFiles) {
            // Only files with a known positive size count toward the total; bytes of files of
            // unknown size still count as received.
            if (file.getSize() > 0) {
                mTotalBytes += file.getSize();
            }
        }
        final List<IFileDownload> started = new ArrayList<>();
        for (ManifestFile file : mFiles) {
            final IFileDownload download;
            try {
                download = mFileDownloadFactory.getFileDownload(file);
            } catch (IllegalArgumentException e) {
                fail(e);
                return;
            }
            mDownloads.put(download, file);
            started.add(download);
        }
        // An empty file list succeeds at once.
        if (mDownloads.isEmpty()) {
            mFinished = true;
            listener.onFilesDownloadSuccess(this);
            return;
        }
        // All downloads are created before any starts; one that fails during its own start sets
        // mFinished, which stops the loop, so later ones never start.
        for (IFileDownload download : started) {
            if (mFinished) {
                break;
            }
            download.start(this);
        }
    }

    public synchronized void cancel() {
        mFinished = true;
        // Iterates a copy of the keys while cancelling, then forgets every download, so their
        // later callbacks find no entry.
        for (IFileDownload download : new ArrayList<>(mDownloads.keySet())) {
            download.cancel();
        }
        mDownloads.clear();
    }

    private void fail(Exception exception) {
        if (mFinished) {
            return;
        }
        cancel();
        // A failure without an exception is reported with a generic one.
        mListener.onFilesDownloadFailed(this, exception != null ? exception : new Exception("File download failed"));
    }

    @Override
    public void onStart(IFileDownload download) {
    }

    @Override
    public synchronized void onDownloadProgress(IFileDownload download, long totalBytesReceived, long expectedTotalBytes) {
        if (mFinished || !mDownloads.containsKey(download)) {
            return;
        }
        mReceivedBytes.put(download, totalBytesReceived);
        notifyProgress();
    }

    private void notifyProgress() {
        long received = 0;
        for (long bytes : mReceivedBytes.values()) {
            received += bytes;
        }
        mListener.onDownloadProgress(this, received, mTotalBytes);
    }

    @Override
    public synchronized void onSucceedDownloadToPath(IFileDownload download, String destinationPath, int statusCode) {
        if (mFinished) {
            return;
        }
        ManifestFile file = mDownloads.remove(download);
        if (file == null) {
            return;
        }
        // When the file's size is known and the last reported count differs, progress is set to
        // that size, so a 500-byte file last reported at 480 ends counted as 500.
        if (file.getSize() > 0 && !Long.valueOf(file.getSize()).equals(mReceivedBytes.get(download))) {
            mReceivedBytes.put(download, file.getSize());
            notifyProgress();
        }
        mListener.onFileCompleteDownload(this, file, file.getRelativePath());
        // The success of the last pending download finishes the whole.
        if (mDownloads.isEmpty()) {
            mFinished = true;
            mListener.onFilesDownloadSuccess(this);
        }
    }

    @Override
    public synchronized void onFailedDownload(IFileDownload download, int statusCode, Exception exception) {
        // Failures of downloads no longer pending, as after cancel, are ignored.
        if (!mDownloads.containsKey(download)) {
            return;
        }
        fail(exception != null ? exception : new Exception("Download failed with status " + statusCode));
    }
}
