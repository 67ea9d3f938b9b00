/*
 * Converts an article between JSON and memory in two steps. The JSON constructor reads the texts,
 * the table-of-contents flag and the layout mode. awakeFromJSONRepresentation then turns stored
 * page indexes into Page objects and sets each page's article. That second step only finds pages
 * when setIssue has been called first; otherwise the article ends up with an empty page list.
 * jsonRepresentationInternal writes the pages back as their indexes in the issue.
 */
package fi.selbenix.maggio.reader.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article of an issue: its texts for the table of contents and the pages it covers. The stored
 * form names the pages by their index in the issue; awakening links them back to this article.
 */
public class Article extends BaseModel {
    public enum SpreadLayoutMode {
        DEFAULT,
        FIRST_PAGE_ON_RIGHT
    }

    private String mID;
    private String mGuid;
    private String mKicker;
    private String mTitle;
    private String mShortDescription;
    private String mAuthor;
    private boolean mShowInToc;
    /**
     * The no-argument constructor also starts with DEFAULT, so an article built in code gets the
     * same layout as one read from JSON without the key.
     */
    private SpreadLayoutMode mSpreadLayoutMode = SpreadLayoutMode.DEFAULT;
    private ArrayList<Page> mPages;
    /**
     * Not written to JSON. It must be set through setIssue before awakening, because the issue's
     * page list is what the stored indexes refer to.
     */
    private Issue mIssue;

    public Article() {
    }

    public Article(final JSONObject json) throws JSONParsingException, JSONException {
        super(json);
        // Missing text keys leave these fields null. jsonRepresentationInternal writes them with
        // putOpt, which skips nulls, so an absent key stays absent after a round trip.
        mID = json.optString("ID", null);
        mGuid = json.optString("guid", null);
        mKicker = json.optString("kicker", null);
        mTitle = json.optString("title", null);
        mShortDescription = json.optString("shortDescription", null);
        mAuthor = json.optString("author", null);
        // An article without the key is listed in the table of contents.
        mShowInToc = json.optBoolean("showInToc", true);
        // A missing key yields DEFAULT. A name that is not an enum constant makes valueOf throw
        // IllegalArgumentException, which this constructor does not catch.
        mSpreadLayoutMode = SpreadLayoutMode.valueOf(json.optString("spreadLayoutMode", SpreadLayoutMode.DEFAULT.name()));
    }

    /**
     * Resolves the stored page indexes against the issue's pages.
     */
    @Override
    public void awakeFromJSONRepresentation(final JSONObject json) {
        super.awakeFromJSONRepresentation(json);
        // A new list is built on every call and replaces any earlier one. Without stored indexes
        // or an issue, the result is an empty list rather than null.
        final ArrayList<Page> pages = new ArrayList<>();
        final JSONArray indexes = json.optJSONArray("pageIndexes");
        if (indexes != null && mIssue != null) {
            for (int i = 0; i < indexes.length(); ++i) {
                // Entries that are not numbers read as -1, which the range check below then drops.
                final int index = indexes.optInt(i, -1);
                // Out-of-range indexes are skipped silently: with 10 pages in the issue, indexes
                // [0, 3, 12] give pages 0 and 3. A repeated index adds the same page twice.
                if (index >= 0 && index < mIssue.getPages().size()) {
                    final Page page = mIssue.getPages().get(index);
                    // Links the page back to this article, which is the only place in this class
                    // where that happens. setPages does not do it.
                    page.setArticle(this);
                    pages.add(page);
                }
            }
        }
        mPages = pages;
    }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException {
        final JSONObject json = super.jsonRepresentationInternal();
        json.putOpt("ID", mID);
        json.putOpt("guid", mGuid);
        json.putOpt("kicker", mKicker);
        json.putOpt("title", mTitle);
        json.putOpt("shortDescription", mShortDescription);
        json.putOpt("author", mAuthor);
        json.put("showInToc", mShowInToc);
        json.put("spreadLayoutMode", mSpreadLayoutMode.name());
        // With no pages, an empty array is still written, so the key is always present in the
        // output.
        final JSONArray indexes = new JSONArray();
        if (mPages != null) {
            for (Page page : mPages) {
                indexes.put(page.getIndexInIssue());
            }
        }
        json.put("pageIndexes", indexes);
        return json;
    }

    /** The article's first page; null without pages. */
    public Page getFirstPage() {
        return (mPages == null || mPages.isEmpty()) ? null : mPages.get(0);
    }

    /** Index in the issue of the article's first page; -1 without pages. */
    public int getIndexOfFirstPage() {
        return (mPages == null || mPages.isEmpty()) ? -1 : mPages.get(0).getIndexInIssue();
    }

    /** The first page's number as shown to the reader, counting from 1. */
    public int getIndexOfFirstPageForDisplay() {
        // Adds one to the index counted from zero: a first page at index 4 shows as 5, and an
        // article without pages gives 0.
        return getIndexOfFirstPage() + 1;
    }

    public String getID() { return mID; }

    public void setID(final String ID) { mID = ID; }

    public String getGuid() { return mGuid; }

    public void setGuid(final String guid) { mGuid = guid; }

    public String getKicker() { return mKicker; }

    public void setKicker(final String kicker) { mKicker = kicker; }

    public String getTitle() { return mTitle; }

    public void setTitle(final String title) { mTitle = title; }

    public String getShortDescription() { return mShortDescription; }

    public void setShortDescription(final String shortDescription) { mShortDescription = shortDescription; }

    public String getAuthor() { return mAuthor; }

    public void setAuthor(final String author) { mAuthor = author; }

    public boolean isShownInToc() { return mShowInToc; }

    public void setShowInToc(final boolean showInToc) { mShowInToc = showInToc; }

    public SpreadLayoutMode getSpreadLayoutMode() { return mSpreadLayoutMode; }

    public void setSpreadLayoutMode(final SpreadLayoutMode spreadLayoutMode) { mSpreadLayoutMode = spreadLayoutMode; }

    public ArrayList<Page> getPages() { return mPages; }

    public void setPages(final ArrayList<Page> pages) { mPages = pages; }

    public void setIssue(final Issue issue) { mIssue = issue; }
}
