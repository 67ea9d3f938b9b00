/*
 * Stores per-book reading positions in one JSON file, keyed by the book GUID string, and keeps the
 * whole file in memory in mPositions. loadPositions must run off the main thread before any read
 * or store; until then reads answer empty and stores are dropped. Lookups and writes run on the
 * file-system executor, and callbacks are delivered on the main-thread executor. Entries come in
 * two shapes: legacy {"local":{"positionIndex":n}} objects written by migration, and marker
 * objects with chapter, paragraph, span, character and progress fields. Legacy indices are turned
 * into markers through a PositionConverter. Migration only acts while the combined file is absent,
 * so it must run before loadPositions, which creates that file.
 */
package fi.selbenix.books;

import androidx.annotation.Nullable;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Guid;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingPositionPersister {
    /**
     * Pairs a book GUID with its legacy per-book position file; used only by migration.
     */
    public static class BookInfo {
        public final Guid guid;
        public final File file;

        public BookInfo(Guid guid, File file) {
            this.guid = guid;
            this.file = file;
        }
    }

    /**
     * Sentinel for a missing or unreadable legacy position index.
     */
    private static final int NOT_FOUND = -1;
    private final File mFile;
    private final Executor mFileSystemExecutor;
    private final Executor mMainThreadExecutor;
    /**
     * The whole file's contents; touched on the file-system executor, and every store rewrites the
     * full file from it.
     */
    @Nullable
    private JSONObject mPositions;

    private static final String POSITION_INDEX_KEY = "positionIndex";
    private static final String POSITION_CHAPTER_INDEX = "chapterIndex";
    private static final String POSITION_PARAGRAPH_INDEX = "paragraphIndex";
    private static final String POSITION_SPAN_INDEX = "spanIndex";
    private static final String POSITION_CHARACTER_INDEX = "characterIndex";
    private static final String POSITION_PROGRESS = "progress";

    public ReadingPositionPersister(File fileLocation,
                                    Executor mainThreadExecutor,
                                    Executor fileSystemExecutor) {
        mFile = fileLocation;
        mMainThreadExecutor = mainThreadExecutor;
        mFileSystemExecutor = fileSystemExecutor;
    }

    // -------------------------------------------------------------------------------------------

    @Nullable
    private static JSONObject jsonFromPositionIndex(int positionIndex) {
        try {
            JSONObject root = new JSONObject();
            JSONObject local = new JSONObject();
            root.put("local", local);
            local.put(POSITION_INDEX_KEY, positionIndex);

            return root;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private static JSONObject jsonFromPositionMarker(@Nullable PositionMarker positionMarker, @Nullable PositionMarker previousPositionMarker) {
        if (positionMarker == null) {
            return null;
        }

        try {
            JSONObject result = new JSONObject();
            result.put(POSITION_CHAPTER_INDEX, positionMarker.getChapterIndex());
            result.put(POSITION_PARAGRAPH_INDEX, positionMarker.getParagraphIndex());
            result.put(POSITION_SPAN_INDEX, positionMarker.getSpanIndex());
            result.put(POSITION_CHARACTER_INDEX, positionMarker.getCharacterIndex());
            result.put(POSITION_PROGRESS, positionMarker.getProgress());

            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Gives NOT_FOUND for null input, a missing "local" object or a non-integer index.
     * Marker-format entries have no "local", so this is how readStoredPosition tells the two
     * formats apart.
     */
    private static int positionIndexFromJson(@Nullable JSONObject json) {
        if (json == null) {
            return NOT_FOUND;
        }

        int positionIndex = NOT_FOUND;

        try {
            JSONObject local = json.getJSONObject("local");
            positionIndex = local.getInt(POSITION_INDEX_KEY);
        } catch (JSONException e) {
            // Ignore.
        }

        return positionIndex;
    }

    @Nullable
    private static PositionMarker positionMarkerFromJson(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            return new PositionMarker(
                    json.getLong(POSITION_CHAPTER_INDEX),
                    json.getLong(POSITION_PARAGRAPH_INDEX),
                    json.getLong(POSITION_SPAN_INDEX),
                    json.getLong(POSITION_CHARACTER_INDEX),
                    json.optDouble(POSITION_PROGRESS, 0.0)
            );
        } catch (JSONException e) {
            return null;
        }
    }

    // -------------------------------------------------------------------------------------------

    public void loadPositions() {
        Assertions.assertNotMainThread();

        JSONObject positions = Helpers.loadJsonObject(mFile);
        if (positions != null) {
            mPositions = positions;
        } else {
            mPositions = new JSONObject();
            Helpers.saveStringToDisk(mFile, mPositions.toString());
        }
    }

    /**
     * Attempt one-time migration to new format, if needed and possible.
     */
    public void migrateReadingPositionsIfNeeded(final List<BookInfo> bookInfos) {
        Assertions.assertNotMainThread();

        if (mFile.exists()) {
            return;
        }

        JSONObject allPositions = new JSONObject();

        try {
            for (BookInfo bookInfo : bookInfos) {
                JSONObject json = Helpers.loadJsonObject(bookInfo.file);
                if (json == null) {
                    continue;
                }

                int positionIndex = positionIndexFromJson(json);
                if (positionIndex == NOT_FOUND) {
                    continue;
                }

                JSONObject jsonForGuid = jsonFromPositionIndex(positionIndex);
                if (jsonForGuid == null) {
                    continue;
                }

                // Keys use guid.toString(), matching the lookups in the read and store methods.
                allPositions.put(bookInfo.guid.toString(), jsonForGuid);
            }

            String allPositionsString = allPositions.toString();
            Helpers.saveStringToDisk(mFile, allPositionsString);


        } catch (Exception e) {
            Log.error(e);
            return;
        }

        // Deletes every listed legacy file, including those that were skipped above.
        for (BookInfo bookInfo : bookInfos) {
            bookInfo.file.delete();
        }
    }

    /**
     * Before loading, the callback fires at once on the caller's thread with null. Otherwise a
     * marker entry is returned directly. When there is no marker and a converter is given, the
     * converter receives the legacy index, which is NOT_FOUND (-1) when the book has no entry.
     * Without a converter the result is null.
     */
    public void readStoredPosition(final Guid guid, final PositionConverter positionConverter, final ReadStoredPositionCallback callback) {
        Log.verbose("Read position from path '" + mFile.getAbsolutePath() + "'.");
        if (mPositions == null) {
            callback.onReadStoredPosition(null);
            return;
        }

        mFileSystemExecutor.execute(() -> {
            @Nullable JSONObject json = mPositions.optJSONObject(guid.toString());
            final int foundPositionIndex = positionIndexFromJson(json);
            @Nullable final PositionMarker foundPositionMarker =
                    foundPositionIndex == NOT_FOUND ? positionMarkerFromJson(json) : null;

            mMainThreadExecutor.execute(() -> {
                if (foundPositionMarker != null) {
                    callback.onReadStoredPosition(foundPositionMarker);
                } else if (positionConverter != null) {
                    positionConverter.positionMarkerForPositionIndex(foundPositionIndex, callback::onReadStoredPosition);
                } else {
                    callback.onReadStoredPosition(null);
                }
            });
        });
    }

    /**
     * Only marker-format entries are returned; missing or legacy-format GUIDs are simply absent
     * from the map. Before loading, an empty map is returned synchronously.
     */
    public void readStoredPositions(final List<Guid> guids, final ReadStoredPositionsCallback callback) {
        Log.verbose("Reading positions for multiple guids, count: " + guids.size());
        final HashMap<Guid, PositionMarker> foundPositions = new HashMap<>();

        if (mPositions == null) {
            callback.onReadStoredPositions(foundPositions);
            return;
        }

        mFileSystemExecutor.execute(() -> {
            for (Guid guid : guids) {
                @Nullable JSONObject json = mPositions.optJSONObject(guid.toString());
                PositionMarker positionMarker = positionMarkerFromJson(json);
                if (positionMarker != null) {
                    foundPositions.put(guid, positionMarker);
                }
            }

            mMainThreadExecutor.execute(() -> {
                callback.onReadStoredPositions(foundPositions);
            });
        });
    }

    /**
     * Silently does nothing before loading. The new entry replaces any previous one, including a
     * legacy-format entry, and the whole file is saved on every call.
     */
    public void storePosition(final Guid guid, final PositionMarker positionMarker) {
        Log.verbose("Store position '" + positionMarker + "' to path '" + mFile.getAbsolutePath() + "'.");
        if (mPositions == null) {
            return;
        }

        mFileSystemExecutor.execute(() -> {
            @Nullable PositionMarker previousPositionMarker = null;
            try {
                // getJSONObject throws when the GUID has no entry, which leaves
                // previousPositionMarker null.
                JSONObject json = mPositions.getJSONObject(guid.toString());
                previousPositionMarker = positionMarkerFromJson(json);
            } catch (JSONException e) {
                // Ignore.
            }

            JSONObject json = jsonFromPositionMarker(positionMarker, previousPositionMarker);
            if (json == null) {
                return;
            }

            try {
                mPositions.put(guid.toString(), json);
                Helpers.saveStringToDisk(mFile, mPositions.toString());
            } catch (JSONException e) {
                Log.error(e);
            }
        });
    }
}
