/*
 * Callbacks of one IFileDownload: start, byte progress against the expected total, success with
 * path, or failure.
 */
package fi.selbenix.richiefetch.download;

public interface FileDownloadListener {
    void onStart(IFileDownload download);

    void onDownloadProgress(IFileDownload download, long totalBytesReceived, long expectedTotalBytes);

    void onSucceedDownloadToPath(IFileDownload download, String destinationPath, int statusCode);

    void onFailedDownload(IFileDownload download, int statusCode, Exception exception);
}
