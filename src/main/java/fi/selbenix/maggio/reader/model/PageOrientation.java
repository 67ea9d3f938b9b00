/*
 * Holds one orientation of a page: its file reference, current and original sizes, two processing
 * flags, thumbnails, HTML overlays, links and crossword data. jsonRepresentationInternal and the
 * JSON constructor mirror each other key for key, and requiredJSONKeys names the five keys that
 * are always written. Listeners are held weakly and registered on the main thread. When
 * setLargeImageProcessed or setThumbnailsProcessed turns its flag on, a notification is posted to
 * the main looper. The owning Page is not part of the JSON, so it has to be supplied with setPage
 * after parsing.
 */
package fi.selbenix.maggio.reader.model;

import android.os.Handler;
import android.os.Looper;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.crosswords.CrosswordsPageModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class PageOrientation extends BaseModel
{
    // -------------------------------------------------------------------------
    /// A listener interface to catch events related to PageOrientations
    public interface Listener
    {
        /// Invoked after the large image has been processed for the page orientation
        void onPageOrientationLargeImageProcessed(PageOrientation pageOrientation);

        /// Invoked after the thumbnails have been processed for the page orientation
        void onPageOrientationThumbnailsProcessed(PageOrientation pageOrientation);
    }

    // -------------------------------------------------------------------------
    private ArrayList<WeakReference<Listener>> mListeners;
    /**
     * The owning page is kept only in memory and is never written to or read from JSON, so an
     * instance built from a dictionary has it null until setPage is called.
     */
    private Page mPage;
    private Orientation mOrientation;
    private PageFileReference mPageFileReference;
    private Size mPageSize;
    /**
     * Optional: it is written only when non-null and read only when the key exists, so it may stay
     * null.
     */
    private Size mOriginalPageSize;

    /**
     * Change these through the setters if listeners should hear about it; the JSON constructor
     * assigns them directly and posts nothing.
     */
    private boolean mLargeImageProcessed;
    private boolean mThumbnailsProcessed;
    /**
     * The three lists are null when unset, and empty lists are not written, so an empty list comes
     * back as null after a JSON round trip.
     */
    private ArrayList<Thumbnail> mThumbnails;
    private ArrayList<HtmlOverlay> mHtmlOverlays;
    private ArrayList<ContentDataLink> mLinks;
    /**
     * Filled by setContentData or by the JSON constructor, and left null there when Gson parsing
     * fails.
     */
    private CrosswordsPageModel mCrosswords;

    // -------------------------------------------------------------------------
    private boolean hasListener(Listener listener)
    {
        // The list is created lazily and set back to null when the last listener is removed, so
        // null means no listeners.
        if (mListeners == null)
        {
            return false;
        }

        for (WeakReference<Listener> listenerWeakReference : mListeners)
        {
            // Identity comparison, so two distinct listener objects count as different listeners
            // even if they are equal.
            if (listenerWeakReference.get() == listener)
            {
                return true;
            }
        }

        return false;
    }

    // -------------------------------------------------------------------------
    public void addListener(Listener listener)
    {
        // The listener list is not synchronized; keeping every change on the main thread matches
        // the dispatch, which is also posted to the main looper.
        Assertions.assertMainThread();

        if (listener == null)
        {
            throw new IllegalArgumentException("Listener must be non-null");
        }

        if (mListeners == null)
        {
            mListeners = new ArrayList<>();
        }

        // Adding a listener that is already registered does nothing.
        if (!hasListener(listener))
        {
            mListeners.add(new WeakReference<>(listener));
        }

        // Drops references whose listener has been garbage collected; the i-- steps back after
        // each removal so the element that shifted into slot i is still checked.
        for (int i = 0; i < mListeners.size(); i++)
        {
            WeakReference<Listener> listenerWeakReference = mListeners.get(i);
            if (listenerWeakReference.get() == null)
            {
                mListeners.remove(i);
                i--;
            }
        }
    }

    // -------------------------------------------------------------------------
    public boolean areThumbnailsProcessed()
    {
        return mThumbnailsProcessed;
    }

    // -------------------------------------------------------------------------
    public CrosswordsPageModel getCrosswords()
    {
        return mCrosswords;
    }

    // -------------------------------------------------------------------------
    public ArrayList<HtmlOverlay> getHtmlOverlays()
    {
        return mHtmlOverlays;
    }

    // -------------------------------------------------------------------------
    public ArrayList<ContentDataLink> getLinks()
    {
        return mLinks;
    }

    // -------------------------------------------------------------------------
    public Orientation getOrientation()
    {
        return mOrientation;
    }

    // -------------------------------------------------------------------------
    public Size getOriginalPageSize()
    {
        return mOriginalPageSize;
    }

    // -------------------------------------------------------------------------
    public Page getPage()
    {
        return mPage;
    }

    // -------------------------------------------------------------------------
    public PageFileReference getPageFileReference()
    {
        return mPageFileReference;
    }

    // -------------------------------------------------------------------------
    public Size getPageSize()
    {
        return mPageSize;
    }

    // -------------------------------------------------------------------------
    public ArrayList<Thumbnail> getThumbnails()
    {
        return mThumbnails;
    }

    // -------------------------------------------------------------------------
    public boolean isLargeImageProcessed()
    {
        return mLargeImageProcessed;
    }

    // -------------------------------------------------------------------------
    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException
    {
        JSONObject dictionary = super.jsonRepresentationInternal();

        // Orientation, file reference and page size are dereferenced unconditionally, so all three
        // must be set before serializing, or this throws.
        dictionary.put("orientation", mOrientation.toInt());
        dictionary.put("pageFileReference", mPageFileReference.jsonRepresentation());
        dictionary.put("pageSize", mPageSize.jsonRepresentation());

        dictionary.put("largeImageProcessed", mLargeImageProcessed);
        dictionary.put("thumbnailsProcessed", mThumbnailsProcessed);

        if (mOriginalPageSize != null)
        {
            dictionary.put("originalPageSize", mOriginalPageSize.jsonRepresentation());
        }

        // Both null and empty lists leave the key out entirely.
        if (mThumbnails != null && mThumbnails.size() > 0)
        {
            JSONArray jsonArray = new JSONArray();

            for (Thumbnail thumbnail : mThumbnails)
            {
                jsonArray.put(thumbnail.jsonRepresentation());
            }

            dictionary.put("thumbnails", jsonArray);
        }

        if (mHtmlOverlays != null && mHtmlOverlays.size() > 0)
        {
            JSONArray jsonArray = new JSONArray();

            for (HtmlOverlay htmlOverlay : mHtmlOverlays)
            {
                jsonArray.put(htmlOverlay.jsonRepresentation());
            }

            dictionary.put("htmlOverlays", jsonArray);
        }

        if (mLinks != null && mLinks.size() > 0)
        {
            JSONArray jsonArray = new JSONArray();

            for (ContentDataLink link : mLinks)
            {
                jsonArray.put(link.jsonRepresentation());
            }

            dictionary.put("links", jsonArray);
        }

        if (mCrosswords != null)
        {
            // The crossword list from getCrosswords() is turned into JSON text by Gson and
            // reparsed as an org.json JSONArray; new JSONArray throws JSONException if that text
            // is not an array.
            Gson gson = new GsonBuilder().create();
            JSONArray jsonArray = new JSONArray(gson.toJson(mCrosswords.getCrosswords()));
            dictionary.put("crosswords", jsonArray);
        }

        return dictionary;
    }

    // -------------------------------------------------------------------------
    public void removeListener(Listener listener)
    {
        // Same main-thread rule as addListener.
        Assertions.assertMainThread();

        if (listener == null)
        {
            throw new IllegalArgumentException("Listener must be non-null");
        }

        // Nothing is registered, so there is nothing to remove.
        if (mListeners == null)
        {
            return;
        }

        for (int i = 0; i < mListeners.size(); i++)
        {
            WeakReference<Listener> listenerWeakReference = mListeners.get(i);

            // Cleared references are pruned during the same pass.
            if (listenerWeakReference.get() == null)
            {
                mListeners.remove(i);
                i--;
            }
            else if (listenerWeakReference.get() == listener)
            {
                mListeners.remove(listenerWeakReference);
            }
        }

        // Putting the empty list back to null keeps the "null means none" state that hasListener
        // and the dispatchers rely on.
        if (mListeners.size() == 0)
        {
            mListeners = null;
        }
    }

    // -------------------------------------------------------------------------
    @Override
    public ArrayList<String> requiredJSONKeys()
    {
        // These are exactly the keys the JSON constructor reads with getInt, getJSONObject and
        // getBoolean, which throw when a key is absent.
        ArrayList<String> list = super.requiredJSONKeys();
        list.add("orientation");
        list.add("pageFileReference");
        list.add("pageSize");
        list.add("largeImageProcessed");
        list.add("thumbnailsProcessed");
        return list;
    }

    // -------------------------------------------------------------------------
    public void setContentData(ContentData contentData)
    {
        // A null argument keeps the current links and crosswords; otherwise both are replaced,
        // even when the new values are null.
        if (contentData != null)
        {
            mLinks = contentData.getLinks();
            mCrosswords = contentData.getCrosswords();
        }
    }

    // -------------------------------------------------------------------------
    public void setHtmlOverlays(ArrayList<HtmlOverlay> htmlOverlays)
    {
        mHtmlOverlays = htmlOverlays;
    }

    // -------------------------------------------------------------------------
    public void setLargeImageProcessed(boolean largeImageProcessed)
    {
        // Setting the same value again returns early, so repeated calls do not post duplicate
        // notifications.
        if (mLargeImageProcessed == largeImageProcessed)
        {
            return;
        }

        mLargeImageProcessed = largeImageProcessed;

        // Only a change from false to true notifies; clearing the flag is silent.
        if (isLargeImageProcessed())
        {
            // The callback runs later on the main thread, after the current call returns, even
            // when the setter is called on the main thread; the flag is not checked again when it
            // runs.
            new Handler(Looper.getMainLooper()).post(
            new Runnable()
            {
                // -------------------------------------------------------------------------
                @Override
                public void run()
                {
                    if (mListeners != null)
                    {
                        ArrayList<WeakReference<PageOrientation.Listener>> listeners = new ArrayList<>(mListeners);
                        for (WeakReference<PageOrientation.Listener> listenerWeakReference : listeners)
                        {
                            // Cleared references are pruned while dispatching. A copy of the list
                            // is iterated so callbacks may add or remove listeners.
                            if (listenerWeakReference.get() != null)
                            {
                                listenerWeakReference.get().onPageOrientationLargeImageProcessed(PageOrientation.this);
                                continue;
                            }

                            // A callback may have removed the last listener, which sets mListeners
                            // to null.
                            if (mListeners != null)
                            {
                                mListeners.remove(listenerWeakReference);
                            }
                        }
                    }
                }
            });
        }
    }

    // -------------------------------------------------------------------------
    public void setOrientation(Orientation orientation)
    {
        mOrientation = orientation;
    }

    // -------------------------------------------------------------------------
    public void setOriginalPageSize(Size originalPageSize)
    {
        mOriginalPageSize = originalPageSize;
    }

    // -------------------------------------------------------------------------
    public void setPage(Page page)
    {
        mPage = page;
    }

    // -------------------------------------------------------------------------
    public void setPageFileReference(PageFileReference pageFileReference)
    {
        mPageFileReference = pageFileReference;
    }

    // -------------------------------------------------------------------------
    public void setPageSize(Size pageSize)
    {
        mPageSize = pageSize;
    }

    // -------------------------------------------------------------------------
    public void setThumbnails(ArrayList<Thumbnail> thumbnails)
    {
        mThumbnails = thumbnails;
    }

    // -------------------------------------------------------------------------
    public void setThumbnailsProcessed(boolean thumbnailsProcessed)
    {
        // Same early return as setLargeImageProcessed, so there is no duplicate notification.
        if (mThumbnailsProcessed == thumbnailsProcessed)
        {
            return;
        }

        mThumbnailsProcessed = thumbnailsProcessed;

        // Mirrors the large-image path: it notifies only on a change to true, posts to the main
        // looper, iterates a copy and prunes cleared references.
        if (areThumbnailsProcessed())
        {
            new Handler(Looper.getMainLooper()).post(
            new Runnable()
            {
                // -------------------------------------------------------------------------
                @Override
                public void run()
                {
                    if (mListeners != null)
                    {
                        ArrayList<WeakReference<PageOrientation.Listener>> listeners = new ArrayList<>(mListeners);
                        for (WeakReference<PageOrientation.Listener> listenerWeakReference : listeners)
                        {
                            if (listenerWeakReference.get() != null)
                            {
                                listenerWeakReference.get().onPageOrientationThumbnailsProcessed(PageOrientation.this);
                                continue;
                            }

                            if (mListeners != null)
                            {
                                mListeners.remove(listenerWeakReference);
                            }
                        }
                    }
                }
            });
        }
    }

    // -------------------------------------------------------------------------
    @Override
    public String toString()
    {
        // getPage() is dereferenced, so the page must be set first; the adID and filePath parts
        // are appended only when they are non-null.
        return new StringBuilder("PageOrientation@")
                    .append(Integer.toHexString(super.hashCode()))
                    .append("{ page.indexInIssue=").append(getPage().getIndexInIssue())
                    .append(getPage().getAdID() != null ? new StringBuilder(", adID='").append(getPage().getAdID()).append("'").toString() : "")
                    .append(", orientation=").append(mOrientation)
                    .append(getPageFileReference() != null ? new StringBuilder(", filePath='").append(getPageFileReference().getFilePath()).append("'").toString() : "")
                    .append(" }")
                    .toString();
    }

// =============================================================================

    public PageOrientation()
    {
        // Every field starts null or false; orientation, file reference and page size must be set
        // before jsonRepresentationInternal can succeed.
        super();
    }

    // -------------------------------------------------------------------------
    public PageOrientation(JSONObject dictionary) throws JSONParsingException, JSONException
    {
        super(dictionary);
        // getInt, getJSONObject and getBoolean throw JSONException on a missing or mistyped key,
        // so these five keys are mandatory.
        mOrientation = Orientation.fromInt(dictionary.getInt("orientation"));
        mPageFileReference = new PageFileReference(dictionary.getJSONObject("pageFileReference"));
        mPageSize = new Size(dictionary.getJSONObject("pageSize"));

        // Flags are assigned directly, without the setters, so no listener notification is posted
        // while parsing.
        mLargeImageProcessed = dictionary.getBoolean("largeImageProcessed");
        mThumbnailsProcessed = dictionary.getBoolean("thumbnailsProcessed");

        if (dictionary.has("originalPageSize"))
        {
            mOriginalPageSize = new Size(dictionary.getJSONObject("originalPageSize"));
        }

        // Optional lists stay null when their key is absent, matching the writer, which omits
        // empty lists.
        if (dictionary.has("thumbnails"))
        {
            ArrayList<Thumbnail> thumbnails = new ArrayList<>();

            for (JSONObject jsonObject : jsonObjectArray(dictionary.getJSONArray("thumbnails")))
            {
                thumbnails.add(new Thumbnail(jsonObject));
            }

            mThumbnails = thumbnails;
        }

        if (dictionary.has("htmlOverlays"))
        {
            ArrayList<HtmlOverlay> htmlOverlays = new ArrayList<>();

            for (JSONObject jsonObject : jsonObjectArray(dictionary.getJSONArray("htmlOverlays")))
            {
                htmlOverlays.add(new HtmlOverlay(jsonObject));
            }

            mHtmlOverlays = htmlOverlays;
        }

        if (dictionary.has("links"))
        {
            ArrayList<ContentDataLink> links = new ArrayList<>();

            for (JSONObject jsonObject : jsonObjectArray(dictionary.getJSONArray("links")))
            {
                links.add(new ContentDataLink(jsonObject));
            }

            mLinks = links;
        }

        if (dictionary.has("crosswords"))
        {
            // The whole dictionary, not only its "crosswords" entry, is converted from text into a
            // Gson JsonObject and mapped onto CrosswordsPageModel, so the model's fields are
            // matched against this dictionary's top-level keys.
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<CrosswordsPageModel>() {}.getType();

            JsonParser parser = new JsonParser();
            JsonObject dictionaryJson = (JsonObject)parser.parse(dictionary.toString());
            // Any exception from the Gson mapping is logged at debug level and leaves crosswords
            // null, so crossword data that cannot be read does not fail the whole page
            // orientation.
            try
            {
                mCrosswords = gson.fromJson(dictionaryJson, type);
            }
            catch (Exception e)
            {
                Log.debug("Error parsing crosswords: " + e);
                mCrosswords = null;
            }

        }
    }
}
