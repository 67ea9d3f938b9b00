/*
 * Shares one underlying download among every request for the same hash id. getFileDownload keeps a
 * map from hash id to a MultilistenerDownload and gives each caller its own
 * DeduplicatedFileDownload, registered as a listener on that shared entry. The first handle to
 * start creates the real download through the wrapped factory, writing to a file named by the hash
 * id inside the download directory; later starts do nothing. Cancelling a handle detaches it, and
 * once no listeners remain the real download is cancelled. On success or failure the map slot is
 * cleared, so the next request for that hash id begins a new shared download.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.interfaces.RunnableQueue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class DeduplicationDownloader implements IManifestFileDownloadFactory, MultilistenerDownload.RichieFetchMultilistenerDownloadListener {
    private final IManifestFileDownloadFactory mManifestFileDownloadFactory;
    private final String mDownloadDir;
    private final Executor mFileSystemExecutor;
    private final RunnableQueue mCallbackQueue;
    /**
     * Keyed by hash id. A null value, which is set after completion, failure or the last cancel,
     * is treated like a missing key by getFileDownload, so a fresh entry is created.
     */
    private final HashMap<String, MultilistenerDownload> mDownloadsByHashId = new HashMap<>();

    public DeduplicationDownloader(IManifestFileDownloadFactory manifestFileDownloadFactory, String downloadDir, Executor fileSystemExecutor, RunnableQueue callbackQueue) {
        this.mManifestFileDownloadFactory = manifestFileDownloadFactory;
        this.mDownloadDir = downloadDir;
        this.mFileSystemExecutor = fileSystemExecutor;
        this.mCallbackQueue = callbackQueue;
    }

    @Override
    public IFileDownload getFileDownload(String url, String hashId, long downloadSize, String destinationPath, boolean prioritized) {
        // Resolved before the map lookup, so a hash id that escapes mDownloadDir throws
        // IllegalArgumentException and no entry is created. Every request with the same hash id
        // shares this one path, whatever its destinationPath.
        final String absoluteFilePath = resolveInsideDirectory(mDownloadDir, hashId);

        MultilistenerDownload multilistenerDownload = mDownloadsByHashId.get(hashId);
        if (multilistenerDownload == null) {
            multilistenerDownload = new MultilistenerDownload(mFileSystemExecutor, mCallbackQueue);
            mDownloadsByHashId.put(hashId, multilistenerDownload);
            // The downloader listens so it can clear the map slot when the shared download ends.
            // hashId is stored on the entry because those callbacks receive only the entry.
            multilistenerDownload.setListener(this);
            multilistenerDownload.hashId = hashId;
        }

        final MultilistenerDownload multilistenerDownloadFinal = multilistenerDownload;
        DeduplicatedFileDownload deduplicatedFileDownload = new DeduplicatedFileDownload(destinationPath);
        deduplicatedFileDownload.setStartFunction((listener) -> {
            // Only the first start across all handles sharing this entry creates the real
            // download; the listener argument is not used here.
            if (multilistenerDownloadFinal.isStarted) {
                return;
            }
            multilistenerDownloadFinal.isStarted = true;

            // The real download writes to the hash-id path, not this handle's destinationPath. The
            // shared entry is its listener, so events can reach every registered handle.
            multilistenerDownloadFinal.download = mManifestFileDownloadFactory.getFileDownload(url, hashId, downloadSize, absoluteFilePath, prioritized);
            multilistenerDownloadFinal.download.start(multilistenerDownloadFinal);
        });
        deduplicatedFileDownload.setCancelFunction((download) -> {
            multilistenerDownloadFinal.removeListenerDownload(download);
            // The real download stops only when the last handle cancels; with two handles,
            // cancelling one leaves it running for the other. If no handle has started, download
            // is still null and nothing is cancelled.
            if (multilistenerDownloadFinal.numListeners() == 0) {
                if (multilistenerDownloadFinal.download != null) {
                    multilistenerDownloadFinal.download.cancel();
                    multilistenerDownloadFinal.download = null;
                }
                mDownloadsByHashId.put(hashId, null);
            }
        });
        // Registered after both functions are set, so the handle already counts as a listener
        // before the caller can start or cancel it.
        multilistenerDownloadFinal.addListenerDownload(deduplicatedFileDownload);

        return deduplicatedFileDownload;
    }

    /**
     * Builds directory/name and rejects it when its canonical form is not under the canonical
     * directory. For example, name "../x" with directory "/d" canonicalizes to "/x", which fails
     * the "/d/" prefix test. Canonicalization errors also become IllegalArgumentException.
     */
    private static String resolveInsideDirectory(String directory, String name) {
        final File target = new File(directory, name);
        try {
            String basePath = new File(directory, "").getCanonicalPath();
            // The trailing separator makes the prefix test match whole path components, so "/d2/x"
            // does not pass for directory "/d".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!target.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Path is outside of the download directory: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to resolve path: " + name, e);
        }
        return target.getAbsolutePath();
    }

    @Override
    public void onFailedDownload(MultilistenerDownload download, Exception e) {
        // Clearing the slot lets a later request for the same hash id start over instead of
        // joining a finished entry.
        mDownloadsByHashId.put(download.hashId, null);
    }

    @Override
    public void onSucceedDownloadToPath(MultilistenerDownload download, String destinationPath) {
        mDownloadsByHashId.put(download.hashId, null);

    }
}
