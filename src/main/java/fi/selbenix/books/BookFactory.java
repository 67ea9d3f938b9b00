/*
 * Builds Book objects that each live in their own directory. All books share one download queue,
 * the executors, the cryptor providers, the ad placement store and the ad manager. For a given
 * directory it wires three pieces: metadata kept in the file "metadata", a PerBookFactory pointing
 * at "download.archive" and "contents" in the same directory, and an AdLoader whose ads come from
 * the placement store for the book's guid. loadBook restores a book from saved metadata and calls
 * loadState on it. newBook starts from fresh metadata and leaves the Book in its constructor
 * state, UNDOWNLOADED.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Guid;
import fi.selbenix.common.files.AtomicFileDataStore;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class BookFactory {
    @NonNull
    private final IUrlDownloadQueue mUrlDownloadQueue;
    @NonNull
    private final Executor mMainThreadExecutor;
    @NonNull
    private final Executor mFileSystemExecutor;
    @NonNull
    private final Executor mBackgroundThreadExecutor;
    @NonNull
    private final DRMCryptorProvider mExtractedFileEncryptorProvider;
    @NonNull
    private final DRMCryptorProvider mExtractedFileDecryptorProvider;
    @NonNull
    private final AdPlacementProvider mAdPlacementsStore;
    @NonNull
    private final AdManager mAdManager;

    public BookFactory(@NonNull IUrlDownloadQueue urlDownloadQueue, @NonNull Executor mainThreadExecutor, @NonNull Executor fileSystemExecutor, @NonNull Executor backgroundThreadExecutor, @NonNull DRMCryptorProvider extractedFileEncryptorProvider, @NonNull DRMCryptorProvider extractedFileDecryptorProvider, @NonNull AdPlacementProvider adPlacementProvider, @NonNull AdManager adManager) {
        mUrlDownloadQueue = urlDownloadQueue;
        mMainThreadExecutor = mainThreadExecutor;
        mFileSystemExecutor = fileSystemExecutor;
        mBackgroundThreadExecutor = backgroundThreadExecutor;
        mExtractedFileEncryptorProvider = extractedFileEncryptorProvider;
        mExtractedFileDecryptorProvider = extractedFileDecryptorProvider;
        mAdPlacementsStore = adPlacementProvider;
        mAdManager = adManager;
    }

    @NonNull
    private AdLoader createAdLoader(@NonNull Guid guid, @NonNull File adContainerDirectory) {
        // Adapts the placement store's callback to the AdProvider form. Each placement's ad is
        // copied in order into a new list, so an empty placement list yields an empty ad list.
        // When placements is null, the error is forwarded with a null list instead.
        AdProvider adProvider = callback -> mAdPlacementsStore.adPlacements(guid, (placements, error) -> {
            if (placements != null) {
                ArrayList<RichieAd> ads = new ArrayList<>();
                for (AdPlacement adPlacement : placements) {
                    ads.add(adPlacement.ad);
                }
                callback.onReceivedAds(ads, null);
            } else {
                callback.onReceivedAds(null, error);
            }
        });
        // The book directory itself serves as the ad container directory.
        return new AdLoader(adProvider, mAdManager, adContainerDirectory);
    }

    @NonNull
    private static AtomicFileDataStore newAtomicFileDataStore(@NonNull File bookDirectory) {
        File metadataFile = new File(bookDirectory, "metadata");
        return new AtomicFileDataStore(metadataFile);
    }

    @NonNull
    private PerBookFactory newPerBookFactory(@NonNull File bookDirectory) {
        return
            new PerBookFactory(
                new File(bookDirectory, "download.archive"),
                new File(bookDirectory, "contents"),
                mUrlDownloadQueue,
                mExtractedFileEncryptorProvider,
                mExtractedFileDecryptorProvider,
                mMainThreadExecutor,
                mFileSystemExecutor,
                mBackgroundThreadExecutor
            );
    }

    @Nullable
    public Book loadBook(@NonNull File bookDirectory) {
        // A directory whose metadata can't be loaded yields null, so the caller gets no Book for
        // it.
        Metadata metadata = Metadata.loadFromFile(newAtomicFileDataStore(bookDirectory));
        if (metadata == null) {
            return null;
        }
        AdLoader adLoader = createAdLoader(
            metadata.getGuid(),
            bookDirectory
        );
        Book book = new Book(
            metadata,
            newPerBookFactory(bookDirectory),
            adLoader,
            mAdPlacementsStore
        );
        // loadState resolves the disk state from the files on disk and deletes leftover archive
        // files when the book counts as undownloaded, so it has to run before the Book is handed
        // out.
        if (!book.loadState()) {
            return null;
        }
        return book;
    }

    @NonNull
    public Book newBook(@NonNull Guid guid, @NonNull File bookDirectory) {
        AtomicFileDataStore metadataStore = newAtomicFileDataStore(bookDirectory);
        // Book.startDownload later sets the URL and archive version on this metadata and saves it.
        Metadata metadata = new Metadata(guid, metadataStore);
        AdLoader adLoader = createAdLoader(
            guid,
            bookDirectory
        );
        return new Book(
            metadata,
            newPerBookFactory(bookDirectory),
            adLoader,
            mAdPlacementsStore
        );
    }

}
