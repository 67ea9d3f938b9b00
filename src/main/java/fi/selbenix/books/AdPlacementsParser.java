/*
 * Converts server JSON into ad positions grouped by ad id and book, then joins them with per-ad
 * info to build each book's placements. parseAdsAndPositions reads an object keyed by book GUID
 * strings, each holding an "ad_placements" array. Its result is the input to placementsForAds,
 * which attaches the URL from the ad-info object to every position of that ad. Both methods log
 * bad entries and skip them rather than failing.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Guid;
import fi.selbenix.common.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdPlacementsParser {

    public AdPlacementsParser() {}

    /**
     * A missing "chapter_target" or "placement" key throws to the caller; any placement value
     * other than exactly "before" or "after" (case-sensitive) yields null so the entry is dropped.
     */
    private static @Nullable AdPosition parseAdPosition(final @NonNull JSONObject obj)
            throws JSONException {
        final String chapter = obj.getString("chapter_target");
        final String placement = obj.getString("placement");
        final boolean isBefore = "before".equals(placement);
        final boolean isAfter = "after".equals(placement);
        if (!isBefore && !isAfter) {
            return null;
        }
        return new AdPosition(
                chapter,
                isBefore
                        ? AdPosition.RelativePosition.RELATIVE_POSITION_BEFORE
                        : AdPosition.RelativePosition.RELATIVE_POSITION_AFTER);
    }

    /**
     * Groups by ad id first so that the key set can be sent as one ad-info query. Example: book G1
     * lists ad "a1" after chapter "c2", and book G2 lists "a1" before "c1"; the result is {"a1":
     * {G1: [after c2], G2: [before c1]}}.
     */
    public static @NonNull Map<String, Map<Guid, List<AdPosition>>> parseAdsAndPositions(
            @NonNull JSONObject request) {
        Map<String, Map<Guid, List<AdPosition>>> sort =
                new HashMap<String, Map<Guid, List<AdPosition>>>();
        Iterator<String> keys = request.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            Guid guid = Guid.newGuid(key);
            // Keys that Guid.newGuid cannot turn into a GUID give null, and that whole book entry
            // is skipped.
            if (guid == null) {
                continue;
            }

            // A JSONException abandons the rest of this book's array, but positions already added
            // for it stay; other books still parse.
            try {
                JSONObject obj = request.getJSONObject(key);
                JSONArray adPlacements = obj.getJSONArray("ad_placements");
                for (int i = 0; i < adPlacements.length(); ++i) {
                    JSONObject placement = adPlacements.getJSONObject(i);
                    String adId = placement.getString("ad_id");
                    AdPosition pos = parseAdPosition(placement);
                    if (pos == null) {
                        continue;
                    }
                    Map<Guid, List<AdPosition>> bookAdPlacements = sort.get(adId);
                    if (bookAdPlacements == null) {
                        bookAdPlacements = new HashMap<>();
                        sort.put(adId, bookAdPlacements);
                    }
                    List<AdPosition> positions = bookAdPlacements.get(guid);
                    if (positions == null) {
                        positions = new ArrayList<>();
                        bookAdPlacements.put(guid, positions);
                    }
                    positions.add(pos);
                }
            } catch (final JSONException e) {
                Log.error(e);
            }
        }
        return sort;
    }

    /**
     * Inverts the ad-first map into book-first lists. Each ad's single RichieAd is shared by all
     * of its placements, so "a1" with two positions in G1 adds two placements to G1's list.
     */
    public static @NonNull Map<Guid, List<AdPlacement>> placementsForAds(
            final @NonNull Map<String, Map<Guid, List<AdPosition>>> adPlacements,
            final @NonNull JSONObject adsJSON) {
        Map<Guid, List<AdPlacement>> placements = new HashMap<>();
        Iterator<String> keys = adsJSON.keys();
        while (keys.hasNext()) {
            String adId = keys.next();
            JSONObject adJSON;
            try {
                adJSON = adsJSON.getJSONObject(adId);
                // An ad without "url" or with a malformed one is logged and adds no placements.
                RichieAd ad = new RichieAd(adId, new URL(adJSON.getString("url")));
                Map<Guid, List<AdPosition>> bookPlacements = adPlacements.get(adId);
                for (Guid guid : bookPlacements.keySet()) {
                    List<AdPosition> bookPositions = bookPlacements.get(guid);
                    for (AdPosition position : bookPositions) {
                        // Lists are created only when a placement exists, so books with no
                        // matching ad have no key here.
                        List<AdPlacement> actualPlacements = placements.get(guid);
                        if (actualPlacements == null) {
                            actualPlacements = new ArrayList<>();
                            placements.put(guid, actualPlacements);
                        }
                        actualPlacements.add(new AdPlacement(ad, position));
                    }
                }
            } catch (final JSONException|MalformedURLException e) {
                Log.error(e);
            }
        }
        return placements;
    }
}
