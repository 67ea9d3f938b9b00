package fi.selbenix.richiefetch.download;

/**
 * Makes the download of one manifest file; hashId names its content.
 */
public interface IManifestFileDownloadFactory {
    IFileDownload getFileDownload(String url, String hashId, long downloadSize, String destinationPath, boolean prioritized);
}
