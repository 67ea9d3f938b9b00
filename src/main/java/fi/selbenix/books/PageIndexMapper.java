/*
 * Maps an ad at a position marker to a page index, treating ads that share a marker as consecutive
 * pages starting at that marker's page. Marker lookups use the layout's linear search and are
 * cached per marker, so the cache is valid only for the layout passed to the constructor.
 */
package fi.selbenix.books;

import fi.selbenix.common.Assertions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Thread-safe: no */
class PageIndexMapper {
    private final PagedViewLayout mLayout;

    private final Map<PositionMarker, Integer> mCachedFoundIndices = new HashMap<PositionMarker, Integer>();

    public PageIndexMapper(final PagedViewLayout iLayout) {
        mLayout = iLayout;
    }
    /**
     * Ads are matched by identity. For example, with the marker on page 7 and the ad third in the
     * list, the result is 7 + 2 = 9; an ad that is not in the list yields -1.
     */
    public int pageIndexForPositionedAd(final PositionedAd iPositionedAd, final List<PositionedAd> iAdsAllAtSameMarker) {
        int indexOfAdInList = 0;

        for (final PositionedAd ad : iAdsAllAtSameMarker) {
            if (ad == iPositionedAd) {
                final PositionMarker marker = iPositionedAd.positionMarker;

                final Integer storedIndexForPositionMarker = mCachedFoundIndices.get(marker);
                final int foundIndexForPositionMarker;
                if (storedIndexForPositionMarker != null) {
                    foundIndexForPositionMarker = storedIndexForPositionMarker;
                } else {
                    foundIndexForPositionMarker = mLayout.getPageIndexForPositionMarker(marker);
                    Assertions.assertTrue(foundIndexForPositionMarker >= 0);
                    mCachedFoundIndices.put(marker, foundIndexForPositionMarker);
                }

                return foundIndexForPositionMarker + indexOfAdInList;
            }

            indexOfAdInList += 1;
        }

        return -1;
    }
}
