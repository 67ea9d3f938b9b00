/*
 * Turns a manifest into a running FilesDownload. Each manifest file is mapped to a per-file
 * download from the injected factory, and its destination is resolved under the session directory
 * by the file's relative path. The whole set is started with the caller's listener before it is
 * returned, and every file uses the session's single priority flag.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.richiefetch.manifest.Manifest;

import java.io.File;
import java.io.IOException;

public class DownloadSession implements IFilesDownloadFactory {
    private final IManifestFileDownloadFactory mManifestFileDownloadFactory;
    private final String mDestinationDir;
    private final Boolean mPrioritized;

    public DownloadSession(IManifestFileDownloadFactory manifestFileDownloadFactory, String destinationDir, boolean prioritized) {
        this.mManifestFileDownloadFactory = manifestFileDownloadFactory;
        this.mDestinationDir = destinationDir;
        this.mPrioritized = prioritized;
    }

    @Override
    public FilesDownload startedDownloadForManifest(final Manifest manifest, final FilesDownload.FilesDownloadListener listener) {

        // FilesDownload calls this for each manifest file. It throws IllegalArgumentException when
        // the relative path escapes mDestinationDir, for example "../other".
        FilesDownload.FileDownloadFactory fileDownloadFactory = (file) -> {
            final String destinationFile = resolveInsideDirectory(mDestinationDir, file.getRelativePath());
            return mManifestFileDownloadFactory.getFileDownload(file.getRemoteUrl(), file.getHashId(), file.getSize(), destinationFile, mPrioritized);
        };
        FilesDownload filesDownload = new FilesDownload(manifest.getFiles(), fileDownloadFactory);
        // Started before returning, so the caller receives a download that is already running.
        filesDownload.start(listener);
        return filesDownload;
    }

    /**
     * The canonical target must begin with the canonical directory plus a separator; for directory
     * "/d", "a/../../x" resolves to "/x" and is rejected. The value returned is the absolute path,
     * not the canonical one.
     */
    private static String resolveInsideDirectory(String directory, String relativePath) {
        final File target = new File(directory, relativePath);
        try {
            String basePath = new File(directory, "").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!target.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Path is outside of the destination directory: " + relativePath);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to resolve path: " + relativePath, e);
        }
        return target.getAbsolutePath();
    }
}
