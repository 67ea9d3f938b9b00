/*
 * Keeps the paths, download queue, cryptor providers and executors that every book shares, and
 * passes them to each new Loader or ModelReader, so callers need not supply the same eight
 * dependencies each time. Each call builds a fresh instance; nothing is cached.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

import fi.selbenix.common.interfaces.IUrlDownloadQueue;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Executor;

class PerBookFactory {
    private final File mArchiveDownloadPath;
    private final File mExtractionPath;
    private final IUrlDownloadQueue mUrlDownloadQueue;
    private final DRMCryptorProvider mExtractedFileEncryptorProvider;
    private final DRMCryptorProvider mExtractedFileDecryptorProvider;
    private final Executor mMainThreadExecutor;
    private final Executor mFileSystemExecutor;
    private final Executor mBackgroundThreadExecutor;

    public PerBookFactory(@NonNull final File archiveDownloadPath, @NonNull final File extractionPath, @NonNull final IUrlDownloadQueue urlDownloadQueue, @NonNull final DRMCryptorProvider extractedFileEncryptorProvider, @NonNull DRMCryptorProvider extractedFileDecryptorProvider, @NonNull final Executor mainThreadExecutor, @NonNull final Executor fileSystemExecutor, @NonNull final Executor backgroundThreadExecutor) {
        mArchiveDownloadPath = archiveDownloadPath;
        mExtractionPath = extractionPath;
        mUrlDownloadQueue = urlDownloadQueue;
        mExtractedFileEncryptorProvider = extractedFileEncryptorProvider;
        mExtractedFileDecryptorProvider = extractedFileDecryptorProvider;
        mMainThreadExecutor = mainThreadExecutor;
        mFileSystemExecutor = fileSystemExecutor;
        mBackgroundThreadExecutor = backgroundThreadExecutor;
    }

    @NonNull
    public Loader newLoader() {
        // Loaders get the encryptor provider itself, and unlike model readers no background
        // executor.
        return new Loader(mArchiveDownloadPath, mExtractionPath, mUrlDownloadQueue, mExtractedFileEncryptorProvider, mMainThreadExecutor, mFileSystemExecutor);
    }

    @NonNull
    public ModelReader newModelReader(@NonNull final URL modelUrl) {
        // The decryptor is resolved here from the model URL, so each ModelReader receives the
        // cryptor for its own model rather than the provider.
        return new ModelReader(mExtractionPath, mExtractedFileDecryptorProvider.provider(modelUrl), mMainThreadExecutor, mFileSystemExecutor, mBackgroundThreadExecutor);
    }
}
