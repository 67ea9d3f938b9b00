/*
 * Makes the download of one URL to a destination path.
 */
package fi.selbenix.richiefetch.download;

public interface IFileDownloadFactory {
    IFileDownload getFileDownload(String url, String destinationPath, boolean prioritized);
}
