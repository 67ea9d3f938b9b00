/*
 * Keeps string values in memory, each stamped with a creation date from the injected Clock and a
 * maximum age in milliseconds, and mirrors the whole map to a JSON file. The constructor loads
 * that file, discarding every entry if any one fails to parse and dropping the expired ones. get
 * removes an entry lazily once it has expired. Every change rewrites the full file: the JSON
 * snapshot is built on the calling thread and written by the executor.
 */
package fi.selbenix.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.ads.interfaces.Clock;
import fi.selbenix.ads.interfaces.ReadWriteKeyValueStore;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueStore implements ReadWriteKeyValueStore {
    /**
     * File form of one entry: {"value", "creation_date" in epoch milliseconds, "max_age" in
     * milliseconds}.
     */
    public static class Entry {
        public static final String VALUE_KEY = "value";
        public static final String CREATION_DATE_KEY = "creation_date";
        public static final String MAX_AGE_KEY = "max_age";

        private final String mValue;
        private final Date mCreationDate;
        private final long mMaxAge;

        public Entry(String value, Date creationDate, long maxAge) {
            mValue = value;
            mCreationDate = creationDate;
            mMaxAge = maxAge;
        }

        @Nullable
        public Date getCreationDate() {
            return mCreationDate;
        }

        @Nullable
        public JSONObject getJsonObject() {
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(VALUE_KEY, mValue);
                jsonObject.put(CREATION_DATE_KEY, mCreationDate.getTime());
                jsonObject.put(MAX_AGE_KEY, mMaxAge);
                return jsonObject;
            } catch (JSONException exception) {
                Log.error(exception);
            }

            return null;
        }

        public long getMaxAge() {
            return mMaxAge;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Entries saved with a "date" key instead of "creation_date" are read with that date and a
         * fixed six-month max age. A missing value or timestamp throws JSONException.
         */
        public Entry(JSONObject jsonObject) throws JSONException {
            mValue = jsonObject.getString(VALUE_KEY);
            if (jsonObject.has("date")) {
                mCreationDate = new Date(jsonObject.getLong("date"));
                mMaxAge = SIX_MONTHS_MILLISECONDS;
            } else {
                mCreationDate = new Date(jsonObject.getLong(CREATION_DATE_KEY));
                mMaxAge = jsonObject.getLong(MAX_AGE_KEY);
            }
        }
    }

    private final Map<String, Entry> mEntries = new HashMap<>();

    private final File mEntriesFile;
    private final Executor mExecutor;
    private final Clock mClock;
    /**
     * 180 days: 6 × 30 × 24 × 60 × 60 × 1000 = 15,552,000,000 ms.
     */
    private static final long SIX_MONTHS_MILLISECONDS = 6L * 30L * 24L * 60L * 60L * 1000L;

    public KeyValueStore(File entriesFile, Executor executor, Clock clock) {
        mEntriesFile = entriesFile;
        mExecutor = executor;
        mClock = clock;

        readPersistedValues();
    }

    private Map<String, Entry> getPrunedEntries(Map<String, Entry> entries) {
        final Map<String, Entry> prunedEntries = new HashMap<>();

        for (String key : entries.keySet()) {
            final Entry entry = entries.get(key);
            if (isEntryValid(entry)) {
                prunedEntries.put(key, entry);
            }
        }

        return prunedEntries;
    }

    /**
     * The first entry that fails to parse clears the map and stops the loop, so one bad entry
     * loses all of them.
     */
    private static Map<String, Entry> getValidatedEntries(JSONObject jsonObject) {
        final Map<String, Entry> entries = new HashMap<>();

        final Iterator<String> jsonObjectKeys = jsonObject.keys();
        while (jsonObjectKeys.hasNext()) {
            final String key = jsonObjectKeys.next();

            final Entry entry;
            try {
                final JSONObject entryJsonObject = jsonObject.getJSONObject(key);
                entry = new Entry(entryJsonObject);
            } catch (JSONException exception) {
                Log.error(exception);
                entries.clear();
                break;
            }
            entries.put(key, entry);
        }

        return entries;
    }

    /**
     * An entry stays valid while now minus creation time is at most maxAge, inclusive. Example:
     * maxAge 1000 created at t=5000 is valid at t=6000 and expired at t=6001.
     */
    private boolean isEntryValid(Entry entry) {
        Date currentDate = mClock.getCurrentDate();
        long entryAge = currentDate.getTime() - entry.getCreationDate().getTime();
        return entryAge <= entry.getMaxAge();
    }

    /**
     * The snapshot is built now, so later edits to mEntries cannot leak into this write; a JSON
     * failure skips the save entirely.
     */
    private void persistValues() {
        final JSONObject jsonObject = new JSONObject();

        for (String key : mEntries.keySet()) {
            final Entry entry = mEntries.get(key);

            try {
                jsonObject.put(key, entry.getJsonObject());
            } catch (JSONException exception) {
                Log.error(exception);
                return;
            }
        }

        mExecutor.execute(() -> Helpers.saveStringToDisk(mEntriesFile, jsonObject.toString()));
    }

    /**
     * A null result from loadJsonObject leaves the map empty.
     */
    private void readPersistedValues() {
        final JSONObject jsonObject = Helpers.loadJsonObject(mEntriesFile);
        if (jsonObject == null) {
            return;
        }

        final Map<String, Entry> allEntries = getValidatedEntries(jsonObject);
        final Map<String, Entry> validEntries = getPrunedEntries(allEntries);

        mEntries.clear();
        mEntries.putAll(validEntries);
    }

    public void clear() {
        mEntries.clear();
        persistValues();
    }

    @Override
    public String get(String key) {
        final Entry entry = mEntries.get(key);
        if (entry == null) {
            return null;
        }

        if (!isEntryValid(entry)) {
            mEntries.remove(key);
            persistValues();
            return null;
        }

        return entry.getValue();
    }

    /**
     * The default max age is passed in seconds: 15,552,000,000 / 1000 = 15,552,000 s, which the
     * three-argument set turns back into milliseconds.
     */
    @Override
    public void set(@NonNull String key, @Nullable String value) {
        set(key, value, SIX_MONTHS_MILLISECONDS / 1000.0);
    }

    /**
     * maxAge is in seconds and is truncated to whole milliseconds, e.g. 1.5 gives 1500. A null
     * value removes the key instead of storing it.
     */
    @Override
    public void set(String key, @Nullable String value, double maxAge) {
        if (value != null) {
            final Entry entry = new Entry(value, mClock.getCurrentDate(), (long)(maxAge * 1000.0));
            mEntries.put(key, entry);
        } else {
            mEntries.remove(key);
        }

        persistValues();
    }
}
