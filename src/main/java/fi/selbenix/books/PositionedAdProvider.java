/*
 * Turns ad placements fetched from an AdPlacementsProvider into PositionedAds sorted by their
 * position in the current book's Toc, and tells weakly held listeners when the placements change.
 * A call to positionedAds with nothing cached starts a fetch and returns an empty list. When the
 * fetch completes with a non-null result that differs from the cache, the cache is replaced and
 * each live listener receives a newly built list. The mIsFetchingAdPlacements flag allows only one
 * fetch at a time.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PositionedAdProvider {

    public interface Listener {
        void onDidChangePositionedAds(@NonNull List<PositionedAd> positionedAds);
    }

    /**
     * Weak references let listeners be garbage-collected without being removed; cleared entries
     * are skipped but stay in the list.
     */
    private final List<WeakReference<Listener>> mListeners = new ArrayList<>();

    private final Toc mToc;

    @NonNull
    private final AdPlacementsProvider mAdPlacementsProvider;

    /**
     * True from the start of a fetch until its completion runs, so repeated startUpdating calls do
     * not issue overlapping requests.
     */
    private boolean mIsFetchingAdPlacements;

    /**
     * Null until the first non-null fetch result arrives; positionedAds treats null as not yet
     * loaded.
     */
    @Nullable
    private List<AdPlacement> mAdPlacements;

    /**
     * Converts AdPlacements to a list of ads with an attached PositionMarker each, sorted by position.
     */
    @NonNull
    private static List<PositionedAd> createPositionedAds(@NonNull Toc toc, @NonNull List<AdPlacement> adPlacements) {
        ArrayList<PositionedAd> positionedAds = new ArrayList<>();

        // Convert AdPlacements to ads and attach position markers
        for (AdPlacement adPlacement : adPlacements) {
            final PositionMarker positionMarker = AdPositionConverter.positionMarker(adPlacement.position, toc);

            if (positionMarker == null) {
                // Assume position cannot be mapped to current book, so skip.
                continue;
            }

            PositionedAd positionedAd = new PositionedAd(adPlacement.ad, positionMarker);

            positionedAds.add(positionedAd);
        }

        // Sort positioned ads based on the PositionMarker provided in the AdPlacement
        Collections.sort(positionedAds, new Comparator<PositionedAd>() {
            @Override
            public int compare(final PositionedAd lhs, final PositionedAd rhs) {
                return lhs.positionMarker.compareTo(rhs.positionMarker);
            }
        });

        return positionedAds;
    }

    public PositionedAdProvider(@NonNull final AdPlacementsProvider adPlacementsProvider, @NonNull final Toc toc) {
        mAdPlacementsProvider = adPlacementsProvider;
        mToc = toc;
    }

    private void notifyListenersReceivedAdPlacements() {
        for (WeakReference<Listener> weakReference : mListeners) {

            Listener listener = weakReference.get();
            if (listener == null) {
                continue;
            }

            // The list is rebuilt for each listener, so every listener gets its own instance and
            // the conversion and sort run once per listener.
            List<PositionedAd> positionedAds = positionedAds();

            listener.onDidChangePositionedAds(positionedAds);
        }
    }

    private void onDidReceiveAdPlacements(@Nullable final List<AdPlacement> adPlacements) {
        // An equal list skips notification, while a null cache always counts as changed, so the
        // first result is delivered even when it is empty.
        boolean isUnchanged = (mAdPlacements != null && mAdPlacements.equals(adPlacements));

        if (isUnchanged) {
            return;
        }

        mAdPlacements = adPlacements;

        notifyListenersReceivedAdPlacements();
    }

    public void addListener(@NonNull final PositionedAdProvider.Listener listener) {

        for (WeakReference<Listener> weakReference : mListeners) {
            Listener storedListener = weakReference.get();
            // Compares by identity, not equals, so adding the same object twice stores it once.
            if (storedListener != null && storedListener == listener) {
                return;
            }
        }

        mListeners.add(new WeakReference<>(listener));
    }

    @NonNull
    public List<PositionedAd> positionedAds() {
        if (mAdPlacements == null) {
            startUpdating();

            // The caller gets an empty list now and the real one later through Listener once the
            // fetch completes.
            return new ArrayList<>();
        }

        return createPositionedAds(mToc, mAdPlacements);
    }

    public void startUpdating() {
        if (mIsFetchingAdPlacements) {
            return;
        }

        mIsFetchingAdPlacements = true;

        mAdPlacementsProvider.adPlacements(new AdPlacementProvider.Completion() {
            @Override
            public void onCompletion(@Nullable List<AdPlacement> result, @Nullable Exception exception) {
                // The flag is cleared even on failure, so a later call can retry; a null result
                // leaves the cache as it was and notifies nobody.
                PositionedAdProvider.this.mIsFetchingAdPlacements = false;

                if (result != null) {
                    onDidReceiveAdPlacements(result);
                }
            }
        });
    }

    public interface AdPlacementsProvider {
        void adPlacements(@NonNull AdPlacementProvider.Completion completion);
    }
}
