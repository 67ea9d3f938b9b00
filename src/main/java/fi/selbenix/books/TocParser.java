/*
 * Turns a JSON array of table-of-contents entries into a Toc tree. parseTocFromJSONString parses
 * the string and hands the array to parseTOCEntries. That method reads each object's name, target
 * position and identifier, and recurses into its children. parsePositionMarker builds the position
 * from four integer fields, and any missing or mistyped required key aborts the whole parse.
 */
package fi.selbenix.books;

import fi.selbenix.common.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* package */ class TocParser
{

    public TocParser()
    {
    }

    private static PositionMarker parsePositionMarker(JSONObject target) throws JSONException
    {
        int chapterIndex = target.getInt("chapterIndex");
        int paragraphIndex = target.getInt("paragraphIndex");
        int spanIndex = target.getInt("spanIndex");
        int characterIndex = target.getInt("characterIndex");
        return new PositionMarker(chapterIndex, paragraphIndex, spanIndex, characterIndex);
    }

    private static List<TocEntry> parseTOCEntries(JSONArray jsonArray) throws JSONException
    {
        List<TocEntry> tocEntries = new ArrayList<TocEntry>();
        // A missing "children" key makes optJSONArray return null, so a leaf gets an empty list
        // here instead of null.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                PositionMarker markerTarget = parsePositionMarker(jsonObject.getJSONObject("target"));
                String targetIdentifier = jsonObject.getString("targetIdentifier");
                List<TocEntry> children = parseTOCEntries(jsonObject.optJSONArray("children"));
                tocEntries.add(new TocEntry(name, markerTarget, targetIdentifier, children));
            }
        }

        return tocEntries;
    }

    public static Toc parseTocFromJSONString(String jsonString)
    {
        Toc toc;

        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            toc = new Toc(parseTOCEntries(jsonArray));
        } catch (JSONException e) {
            Log.error("Parsing TOC failed.", e);
            toc = null;
        }

        return toc;
    }
}
