/*
 * Reads and writes a book's ad placements as a JSON array in a file whose location the injected
 * PathProvider picks from the book id. Loading runs on the file-system executor, then passes the
 * placements, the file's modification time and any error back through the main-thread executor, so
 * Completion runs on that executor. Storing serializes on the calling thread and runs only the
 * disk write on the file-system executor. Neither operation keeps state between calls.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Guid;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;

class PerBookAdPlacementsStore {

    public interface PathProvider {
        @NonNull File adPlacementsPath(@NonNull Guid bookId);
    }

    public interface Completion {
        void onCompletion(@Nullable List<AdPlacement> adPlacements, @Nullable Date lastUpdatedDate, @Nullable Exception exception);
    }

    private final Executor mMainThreadExecutor;
    private final Executor mFileSystemExecutor;
    private final PathProvider mPathProvider;

    public PerBookAdPlacementsStore(@NonNull final Executor mainThreadExecutor, @NonNull final Executor fileSystemExecutor, @NonNull final PathProvider pathProvider) {
        mFileSystemExecutor = fileSystemExecutor;
        mMainThreadExecutor = mainThreadExecutor;
        mPathProvider = pathProvider;
    }

    public void loadAdPlacements(@NonNull final Guid bookId, @NonNull final Completion completion) {
        final File path = mPathProvider.adPlacementsPath(bookId);
        mFileSystemExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<AdPlacement> adPlacements = null;
                Exception exception = null;
                Date lastUpdatedDate = null;

                // A missing file and an unreadable file each produce exactly one exception,
                // leaving the list and date null; on success the exception stays null.
                if (path.exists()) {
                    JSONArray json = Helpers.loadJsonArray(path);

                    if (json != null) {
                        adPlacements = AdPlacementsSerialization.adPlacementsFromJson(json);

                        // The file's modification time is reported as the last-updated date.
                        lastUpdatedDate = new Date(path.lastModified());
                    } else {
                        exception = new Exception("Could not load JSON from disk.");
                    }
                } else {
                    exception = new Exception("Path does not exist.");
                }

                // Final copies are needed because the variables above are reassigned, and the
                // inner Runnable can only capture effectively final locals.
                final List<AdPlacement> finalAdPlacements = adPlacements;
                final Date finalLastUpdatedDate = lastUpdatedDate;
                final Exception finalException = exception;
                mMainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        completion.onCompletion(finalAdPlacements, finalLastUpdatedDate, finalException);
                    }
                });
            }
        });
    }

    public void storeAdPlacements(@NonNull final List<AdPlacement> adPlacements, @NonNull final Guid bookId) {
        final JSONArray json = AdPlacementsSerialization.jsonFromAdPlacements(adPlacements);
        // A null result stops the method before any disk work; the error is only logged, and the
        // void method gives the caller no failure signal.
        if (json == null) {
            Log.error("Could not create JSON.");
            return;
        }

        final File path = mPathProvider.adPlacementsPath(bookId);
        mFileSystemExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String jsonString = json.toString();
                Helpers.saveStringToDisk(path, jsonString);
            }
        });
    }
}
