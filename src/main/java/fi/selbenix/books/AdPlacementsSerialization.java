package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the serialization of ad placement information.
 */
class AdPlacementsSerialization {
    /**
     * jsonFromAdPlacements writes and adPlacementsFromJson reads these same keys, so the two sides
     * must change together.
     */
    private static final String KEY_AD = "ad";
    private static final String KEY_PLACEMENT = "placement";
    private static final String KEY_CHAPTER_IDENTIFIER = "chapter-identifier";
    private static final String KEY_POSITION = "position";
    private static final String VALUE_BEFORE = "before";
    private static final String VALUE_AFTER = "after";
    private static final String KEY_AD_IDENTIFIER = "identifier";
    private static final String KEY_AD_URL = "url";

    public AdPlacementsSerialization() {}

    /**
     * Generates ad placements for a structured object.
     * @param adPlacementsObject Ad placements
     * @return Ad placements or null
     */
    public static @Nullable List<AdPlacement> adPlacementsFromJson(final @NonNull JSONArray adPlacementsObject) {
        // All-or-nothing: any malformed element, bad URL or unknown position makes the whole
        // result null, never a partial list. An empty array gives an empty list.
        final ArrayList<AdPlacement> placements = new ArrayList<>();
        for (int n = 0; n < adPlacementsObject.length(); ++n) {
            try {
                final JSONObject placementObject = adPlacementsObject.getJSONObject(n);
                final JSONObject adObject = placementObject.getJSONObject(KEY_AD);
                final fi.selbenix.books.RichieAd richieAd = parseAd(adObject);
                final AdPosition position =
                        parseAdPosition(placementObject.getJSONObject(KEY_PLACEMENT));
                if (richieAd == null || position == null) {
                    // Fail completely on any bad ad placement
                    return null;
                }
                final AdPlacement placement = new AdPlacement(richieAd, position);
                placements.add(placement);
            } catch (final JSONException e) {
                // Fail completely on any bad ad placement
                Log.error(e);
                return null;
            }
        }
        return placements;
    }

    /**
     * Create JSON data for ad
     * @param ad Ad
     * @return JSON data
     * @throws JSONException Exception
     */
    private static @NonNull JSONObject jsonForAd(final @NonNull fi.selbenix.books.RichieAd ad)
            throws JSONException {
        final JSONObject obj = new JSONObject();
        obj.put(KEY_AD_IDENTIFIER, ad.identifier);
        obj.put(KEY_AD_URL, ad.url.toString());
        return obj;
    }

    /**
     * Create JSON data for ad position
     * @param position Position
     * @return JSON data
     * @throws JSONException Exception
     */
    private static @Nullable JSONObject jsonForPosition(final @NonNull AdPosition position)
            throws JSONException {
        // Only the two known values are written. Any other value makes this return null, which
        // fails the whole array in jsonFromAdPlacements.
        String relativePosition;
        switch (position.relativePosition) {
            case RELATIVE_POSITION_BEFORE:
                relativePosition = VALUE_BEFORE;
                break;
            case RELATIVE_POSITION_AFTER:
                relativePosition = VALUE_AFTER;
                break;
            default:
                Log.error("Unknown position: " + position);
                return null;
        }
        final JSONObject obj = new JSONObject();
        obj.put(KEY_CHAPTER_IDENTIFIER, position.chapterIdentifier);
        obj.put(KEY_POSITION, relativePosition);
        return obj;
    }

    /**
     * Create JSON data for ad placements
     * @param adPlacements Ad placements
     * @return JSON data or null
     */
    public static @Nullable JSONArray jsonFromAdPlacements(
            final @NonNull List<AdPlacement> adPlacements) {
        // All-or-nothing like the reader, and an empty input gives an empty array. Each element
        // looks like
        // {"ad":{"identifier":"a","url":"u"},"placement":{"chapter-identifier":"c","position":"before"}}.
        final JSONArray array = new JSONArray();
        for (final AdPlacement adPlacement: adPlacements) {
            final JSONObject adPlacementObject = new JSONObject();
            try {
                final JSONObject adObject = jsonForAd(adPlacement.ad);
                final JSONObject placementObject = jsonForPosition(adPlacement.position);
                if (placementObject == null) {
                    return null;
                }
                adPlacementObject.put(KEY_AD, adObject);
                adPlacementObject.put(KEY_PLACEMENT, placementObject);
                array.put(adPlacementObject);
            } catch (final JSONException e) {
                Log.error(e);
                return null;
            }
        }
        return array;
    }

    /**
     * Parse an ad from structured data
     * @param obj Ad JSON data
     * @return Ad or null
     * @throws JSONException Exception
     */
    private static @Nullable RichieAd parseAd(final @NonNull JSONObject obj)
            throws JSONException {
        // A missing identifier or url throws JSONException to the caller. Only a malformed URL
        // returns null.
        final String identifier = obj.getString(KEY_AD_IDENTIFIER);
        final String stringURL = obj.getString(KEY_AD_URL);
        URL url = null;
        try {
            url = new URL(stringURL);
        } catch (final MalformedURLException me) {
            Log.error(me);
            return null;
        }
        return new RichieAd(identifier, url);
    }

    /**
     * Parse ad position from structured data
     * @param obj Ad position JSON data
     * @return Ad position or null
     * @throws JSONException Exception
     */
    private static @Nullable AdPosition parseAdPosition(final @NonNull JSONObject obj)
            throws JSONException {
        // Reads "chapter-identifier" and "position", not the server's "chapter_target" and
        // "placement". Unknown position values return null.
        final String chapterIdentifier = obj.getString(KEY_CHAPTER_IDENTIFIER);
        final String placement = obj.getString(KEY_POSITION);
        final boolean isBefore = VALUE_BEFORE.equals(placement);
        final boolean isAfter = VALUE_AFTER.equals(placement);
        if (!isBefore && !isAfter) {
            return null;
        }
        return new AdPosition(
                chapterIdentifier,
                isBefore
                        ? AdPosition.RelativePosition.RELATIVE_POSITION_BEFORE
                        : AdPosition.RelativePosition.RELATIVE_POSITION_AFTER);
    }
}
