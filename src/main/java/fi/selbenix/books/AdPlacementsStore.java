/*
 * Serves ad placements per book GUID through three tiers: an in-memory map of cache entries, then
 * the persistent store, then the origin provider. A request with fresh cached data is answered
 * through the main-thread executor. Otherwise its completion is queued on the entry, and only a
 * request that finds no fetch in flight starts a load, so concurrent callers share one fetch. The
 * first load for a GUID consults the persistent store once and falls back to the origin when
 * stored data is missing or stale. Origin results are written back to the persistent store, and
 * all queued completions are flushed together when the fetch ends.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Guid;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

class AdPlacementsStore implements AdPlacementProvider {

    @NonNull
    private final AdPlacementProvider mOriginSource;
    @NonNull
    private final PerBookAdPlacementsStore mPersistentStore;
    private final long mCacheValidityPeriod;
    @NonNull
    private final Map<Guid, CacheEntry> mCacheEntries = new HashMap<>();
    @NonNull
    private final Executor mMainThreadExecutor;

    /**
     * Per-GUID cache state. adPlacements stays null until some fetch returns a list, and
     * lastUpdateTime is epoch milliseconds. isUpdating marks a fetch in flight, and
     * waitingCompletions is null whenever nothing is queued.
     */
    public static class CacheEntry {
        @Nullable
        private List<AdPlacement> adPlacements;
        private long lastUpdateTime;
        @Nullable
        private List<Completion> waitingCompletions;
        private boolean isUpdating;
        /**
         * Set by the persistent-store callback, even when that store returned nothing, so later
         * refreshes of this GUID go straight to the origin.
         */
        private boolean hasCheckedPersistentStore;

        private CacheEntry() {}
    }

    /**
     * @param originSource Data store from which data is retrieved if the data is not found from
     *                     the {@code persistentStore} or if it is outdated.
     * @param persistentStore Store where fetched data is also saved to be persisted.
     * @param cacheValidityPeriod Data is considered fresh for this given period.
     * @param mainThreadExecutor Executor that processes its work on the main thread.
     */
    public AdPlacementsStore(
            @NonNull AdPlacementProvider originSource,
            @NonNull PerBookAdPlacementsStore persistentStore,
            long cacheValidityPeriod,
            @NonNull Executor mainThreadExecutor) {
        mOriginSource = originSource;
        mPersistentStore = persistentStore;
        mCacheValidityPeriod = cacheValidityPeriod;
        mMainThreadExecutor = mainThreadExecutor;
    }

    /**
     * Cache hits post the completion to the main-thread executor. On a miss, queued completions
     * are called directly on whichever thread delivers the store or origin callback, not through
     * the executor.
     */
    @Override
    public void adPlacements(@NonNull final Guid guid, @NonNull final Completion completion) {
        CacheEntry cacheEntry = mCacheEntries.get(guid);
        if (cacheEntry == null) {
            cacheEntry = new CacheEntry();
            mCacheEntries.put(guid, cacheEntry);
        }

        if (cacheEntryHasValidData(cacheEntry)) {
            final List<AdPlacement> adPlacements = cacheEntry.adPlacements;
            mMainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    completion.onCompletion(adPlacements, null);
                }
            });
        } else {
            // The completion is queued before the isUpdating check, so a request arriving
            // mid-fetch receives that fetch's result instead of starting a second one.
            addCompletionToCacheEntry(completion, cacheEntry);
            if (cacheEntry.isUpdating) {
                return;
            }

            // This is set before the load starts so that a callback firing synchronously can clear
            // it. If it were set afterwards, the entry would stay marked as updating and every
            // later request would only queue.
            cacheEntry.isUpdating = true;

            if (!cacheEntry.hasCheckedPersistentStore) {
                loadDataFromPersistentStore(guid);
            } else {
                loadFromOriginSource(guid);
            }
        }
    }

    private static void addCompletionToCacheEntry(@NonNull Completion completion, @NonNull CacheEntry cacheEntry) {
        if (cacheEntry.waitingCompletions == null) {
            cacheEntry.waitingCompletions = new ArrayList<>();
        }
        cacheEntry.waitingCompletions.add(completion);
    }

    private boolean cacheEntryHasValidData(@NonNull CacheEntry cacheEntry) {
        // Example: with a validity period of 60000 ms, data updated 50000 ms ago is fresh, while
        // data updated 70000 ms ago is stale and triggers a refetch. A stored time later than the
        // current clock gives a negative difference and counts as fresh.
        boolean isFresh = (System.currentTimeMillis() - cacheEntry.lastUpdateTime < mCacheValidityPeriod);
        boolean hasAdPlacements = cacheEntry.adPlacements != null;
        return isFresh && hasAdPlacements;
    }

    private static void flushCompletionBlocks(
            @NonNull CacheEntry cacheEntry,
            @Nullable List<AdPlacement> adPlacements,
            @Nullable Exception error) {
        // The list is detached before any completion runs, so a completion that requests again
        // queues onto a new list instead of changing the one being iterated.
        List<Completion> completionBlocks = cacheEntry.waitingCompletions;
        cacheEntry.waitingCompletions = null;
        if (completionBlocks == null) {
            return;
        }

        for (Completion completion : completionBlocks) {
            completion.onCompletion(adPlacements, error);
        }
    }

    private void loadDataFromPersistentStore(@NonNull final Guid guid) {
        mPersistentStore.loadAdPlacements(
                guid,
                (adPlacements, lastFetchTime, error) -> onDidFinishPersistentStoreFetch(
                        guid, adPlacements, lastFetchTime, error)
        );
    }

    private void loadFromOriginSource(@NonNull final Guid guid) {
        mOriginSource.adPlacements(
                guid,
                new Completion() {
                    @Override
                    public void onCompletion(@Nullable List<AdPlacement> adPlacements,
                                             @Nullable Exception error) {
                        onDidFinishOriginSourceFetch(guid, adPlacements, error);
                    }
                }
        );
    }

    /**
     * When older placements exist, the error is dropped and those placements are returned.
     * lastUpdateTime is left unchanged, so the next request retries the fetch.
     */
    private static void onDidFailFetchingAdPlacements(@NonNull CacheEntry cacheEntry,
                                                      @Nullable Exception error) {
        if (cacheEntry.adPlacements != null) {
            // An error occurred but we still have ad placements to return.
            flushCompletionBlocks(cacheEntry, cacheEntry.adPlacements, null);
        } else {
            // There is no other information available except for the error.
            flushCompletionBlocks(cacheEntry, null, error);
        }
    }

    private static void onDidFetchAdPlacements(@NonNull List<AdPlacement> adPlacements,
                                               @NonNull CacheEntry cacheEntry,
                                               @Nullable Exception error) {
        // The timestamp is reset to now, so the new list counts as fresh for a full validity
        // period. Any error is passed through alongside the list.
        cacheEntry.lastUpdateTime = System.currentTimeMillis();
        cacheEntry.adPlacements = adPlacements;
        flushCompletionBlocks(cacheEntry, adPlacements, error);
    }

    private void onDidFinishFetch(@NonNull Guid guid, @Nullable List<AdPlacement> adPlacements,
                                  @Nullable Exception error) {
        CacheEntry cacheEntry = mCacheEntries.get(guid);
        // This is cleared before the completions are flushed, so a completion that requests again
        // starts a new fetch rather than queueing behind one that has already finished.
        cacheEntry.isUpdating = false;
        if (adPlacements != null) {
            onDidFetchAdPlacements(adPlacements, cacheEntry, error);
        } else {
            onDidFailFetchingAdPlacements(cacheEntry, error);
        }
    }

    private void onDidFinishOriginSourceFetch(@NonNull Guid guid,
                                              @Nullable List<AdPlacement> adPlacements,
                                              @Nullable Exception error) {
        if (adPlacements != null) {
            // Only lists that arrive are persisted, and they are stored before the waiting
            // completions run.
            mPersistentStore.storeAdPlacements(adPlacements, guid);
        }
        onDidFinishFetch(guid, adPlacements, error);
    }

    private void onDidFinishPersistentStoreFetch(
            @NonNull Guid guid,
            @Nullable List<AdPlacement> adPlacements,
            @Nullable Date lastFetchTime,
            @Nullable Exception error) {
        final CacheEntry cacheEntry = mCacheEntries.get(guid);
        cacheEntry.hasCheckedPersistentStore = true;

        // Both the list and its fetch time are needed, because freshness cannot be judged without
        // the time. An error from the persistent store is not forwarded when the code falls back
        // to the origin.
        boolean hasValidData = adPlacements != null && lastFetchTime != null;
        if (hasValidData) {
            cacheEntry.lastUpdateTime = lastFetchTime.getTime();
            cacheEntry.adPlacements = adPlacements;
            // Stale stored data is kept on the entry, so if the origin fetch then fails,
            // onDidFailFetchingAdPlacements returns this list. isUpdating stays true throughout
            // that origin fetch.
            if (cacheEntryHasValidData(cacheEntry)) {
                cacheEntry.isUpdating = false;
                flushCompletionBlocks(cacheEntry, adPlacements, error);
            } else {
                loadFromOriginSource(guid);
            }
        } else {
            loadFromOriginSource(guid);
        }
    }

}
