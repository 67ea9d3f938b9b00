/*
 * Models one issue: its metadata, its spreads, the pages those spreads hold, and its articles,
 * with a list of the articles shown in the table of contents. loadIssue reads a whole file, parses
 * it as JSON and passes it to the JSON constructor. That constructor builds the spreads first,
 * collects the page list from them, links each spread, page and article back to this issue, and
 * then the issue is awakened. An issue built in code instead gets its page list and, optionally,
 * its spreads from setArticles. Every size and aspect-ratio method reads one static display
 * environment shared by all issues, so configure must run before any of them.
 * jsonRepresentationInternal writes the same keys back that the constructor reads.
 */
package fi.selbenix.maggio.reader.model;

import android.graphics.Rect;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.view.DisplayEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an issue. An issue is split into a set of articles, that each have one or more pages.
 *
 * The pages of the issue are also grouped into spreads. A single spread has one or two pages, depending on
 * whether the issue uses the spread layout.
 */
public class Issue extends BaseModel
{
    /**
     * The file format version number of the current version supported.
     */
    public static int CURRENT_FILE_FORMAT_VERSION = 20;

    /**
     * The oldest supported archive version.
     */
    public static int ARCHIVE_VERSION_MINIMUM = 1;

    /**
     * The oldest supported metadata version.
     */
    public static int METADATA_VERSION_MINIMUM = 1;

    /**
     * Spacing between the cells of the spread grid.
     */
    public static int GRID_CELL_SPACING = 10;

    /**
     * Number of columns in the spread grid.
     */
    public static int GRID_PORTRAIT_COLUMNS = 2;

    /**
     * Configures the display environment shared by all issues.
     *
     * @param displayEnvironment A display environment object that contains device/display properties.
     */
    public static void configure(final DisplayEnvironment displayEnvironment)
    {
        // The environment goes into a static field, so a later call changes the screen sizes seen
        // by every existing issue, not just new ones.
        Log.info("Issue configure: Screen portrait size  " + displayEnvironment.getScreenPortraitSize());
        Log.info("Issue configure: Screen landscape size " + displayEnvironment.getScreenLandscapeSize());
        DISPLAY_ENVIRONMENT = displayEnvironment;
    }

    /**
     * Loads and awakens an issue from the requested file.
     *
     * @param file A file the issue is being opened from.
     * @return An awaken issue based on the content of the file.
     * @throws IOException            Thrown if there was problem with the file stream.
     * @throws JSONException          Thrown if the file content is not valid JSON.
     * @throws JSONParsingException   Thrown if the JSON data in the file cannot be parsed.
     */
    public static Issue loadIssue(final File file) throws IOException, JSONException, JSONParsingException
    {
        // The whole file is read into one buffer sized by available(), then turned into a String
        // with the platform default charset.
        InputStream stream = new FileInputStream(file);
        byte[] buffer = new byte[stream.available()];
        stream.read(buffer);
        stream.close();

        String jsonIssueString = new String(buffer);
        // Malformed text fails here with JSONException, before any Issue is built; missing
        // required keys fail inside the constructor.
        JSONObject jsonIssueObject = new JSONObject(jsonIssueString);
        Issue result = new Issue(jsonIssueObject);
        // Awakening runs only after the constructor has finished, so every spread and article
        // already exists and points back to this issue.
        result.awakeFromJSONRepresentation();
        return result;
    }

    /**
     * Stays null until configure is called; the getters that read screen sizes then throw
     * NullPointerException.
     */
    private static DisplayEnvironment DISPLAY_ENVIRONMENT;

    private ArrayList<Article> mArticles;
    private HashMap<String, AdInfo> mAdInfos;
    private String mAdSlotName;
    private File mAdsContainerPath;
    private ArrayList<Article> mArticlesForToc;    ///< Only the articles shown in the table of contents.
    /**
     * -1 means no custom factor has been set; the JSON constructor resets it to -1 because it is
     * never serialized.
     */
    private float mCustomMaximumZoomFactor = -1;
    private int mFileFormatVersionNumber;
    private File mIssueBasePath;
    private String mCommonBitmapStorePath;
    private String mGUID;
    private String mID;
    private float mMaximumZoomFactor;
    private int mMetadataVersion;
    private boolean mMandatoryPagesProcessed;
    private String mLandscapeThumbnailPath;
    private String mLongDescription;
    private int mPackageVersion;
    private ArrayList<Page> mAllPages;
    private String mPortraitThumbnailPath;
    private Date mPublishDate;
    private boolean mSupportsLandscape;
    private boolean mSupportsPortrait;
    private boolean mSupportsZooming;
    private ArrayList<Spread> mSpreads;
    private String mTitle;
    private boolean mUsesSpreadLayout;
    private String mVariantName;
    private String mProductName;
    private String mProductTag;
    private String mProduct;
    private boolean mNoSpreadsFromArticles;  // When set, setArticles does not rebuild the spreads.

    /**
     * Leaves the articles, pages and spreads null until setters such as setArticles fill them.
     * Because the flag is false, setArticles will also generate spreads.
     */
    public Issue()
    {
        mNoSpreadsFromArticles = false;
    }

    /**
     * Required keys are read with getInt, getString or getBoolean and throw JSONException when
     * absent. Optional keys are guarded by has() and stay null when missing.
     */
    @SuppressWarnings("boxing")
    public Issue(final JSONObject dictionary) throws JSONParsingException, JSONException
    {
        super(dictionary);

        // Spreads of a JSON-built issue come from the file, so a later setArticles call must not
        // regenerate them.
        mNoSpreadsFromArticles = true;
        mFileFormatVersionNumber = dictionary.getInt("fileFormatVersionNumber");

        mID = dictionary.getString("ID");
        mGUID = dictionary.getString("guid");

        mMetadataVersion = dictionary.getInt("metadataVersion");
        mPackageVersion = dictionary.getInt("packageVersion");

        mTitle = dictionary.getString("title");

        if (dictionary.has("longDescription")) {
            mLongDescription = dictionary.getString("longDescription");
        }

        mVariantName = dictionary.getString("variantName");
        mProductName = dictionary.getString("productName");
        if (dictionary.has("productTag"))
        {
            mProductTag = dictionary.getString("productTag");
        }

        if (dictionary.has("product"))
        {
            mProduct = dictionary.getString("product");
        }

        // The publish date is stored as a millisecond timestamp string.
        if (dictionary.has("publishDate"))
        {
            // The string is parsed as milliseconds since the epoch, the same form
            // jsonRepresentationInternal writes. For example "1500" gives 1.5 seconds after the
            // epoch. A non-numeric value throws NumberFormatException, which this constructor does
            // not declare.
            String timeStamp = dictionary.getString("publishDate");
            if (timeStamp != null) {
                mPublishDate = new Date(Long.parseLong(timeStamp));
            }
        }

        mSupportsPortrait = dictionary.getBoolean("supportsPortrait");
        mSupportsLandscape = dictionary.getBoolean("supportsLandscape");
        mSupportsZooming = dictionary.getBoolean("supportsZooming");
        mMaximumZoomFactor = (float)dictionary.getDouble("maximumZoomFactor");
        // The custom zoom factor is never stored, so it always starts unset after loading.
        mCustomMaximumZoomFactor = -1;

        mUsesSpreadLayout = dictionary.getBoolean("usesSpreadLayout");
        mMandatoryPagesProcessed = dictionary.getBoolean("mandatoryPagesProcessed");

        if (dictionary.has("portraitThumbnailPath"))
        {
            mPortraitThumbnailPath = dictionary.getString("portraitThumbnailPath");
        }
        if (dictionary.has("landscapeThumbnailPath"))
        {
            mLandscapeThumbnailPath = dictionary.getString("landscapeThumbnailPath");
        }

        // Spreads keep their file order, and each one is linked to this issue before its pages are
        // collected below.
        ArrayList<Spread> spreads = new ArrayList<>();
        for (JSONObject object : BaseModel.jsonObjectArray(dictionary.getJSONArray("spreads"))) {
            Spread spread = new Spread(object);
            spread.setIssue(this);
            spreads.add(spread);
        }
        mSpreads = spreads;

        // All the pages in the document, collected from the spreads.
        ArrayList<Page> pages = new ArrayList<>();
        // Pages are gathered spread by spread, left page before right. A one-page spread
        // contributes only its non-null side. Each page is linked to its spread and issue; unlike
        // setArticles, this path does not assign page indexes.
        for (Spread spread : mSpreads) {
            if (spread.getLeftPage() != null)
            {
                spread.getLeftPage().setSpread(spread);
                spread.getLeftPage().setIssue(this);
                pages.add(spread.getLeftPage());
            }
            if (spread.getRightPage() != null)
            {
                spread.getRightPage().setSpread(spread);
                spread.getRightPage().setIssue(this);
                pages.add(spread.getRightPage());
            }
        }
        mAllPages = pages;

        // Articles keep their file order. The table-of-contents list is a filtered subset in the
        // same order, and here it stays an empty list when no article qualifies.
        ArrayList<Article> articles = new ArrayList<>();
        ArrayList<Article> articlesToc = new ArrayList<>();

        for (JSONObject object : BaseModel.jsonObjectArray(dictionary.getJSONArray("articles"))) {
            Article article = new Article(object);
            article.setIssue(this);
            articles.add(article);
            if (article.isShownInToc()) {
                articlesToc.add(article);
            }
        }
        mArticles = articles;
        mArticlesForToc = articlesToc;

        // Ad infos are optional.
        if (dictionary.has("adInfos")) {
            // Ad infos are keyed by identifier, so a later entry with a duplicate identifier
            // replaces the earlier one. Without this key mAdInfos stays null until setAdInfos is
            // called.
            HashMap<String, AdInfo> adInfo = new HashMap<>();
            for (JSONObject object : BaseModel.jsonObjectArray(dictionary.getJSONArray("adInfos"))) {
                AdInfo info = new AdInfo(object);
                adInfo.put(info.getIdentifier(), info);
            }
            mAdInfos = adInfo;
        }

        if (dictionary.has("adSlotName"))
        {
            mAdSlotName = dictionary.getString("adSlotName");
        }

        // Left null when absent, so serialization omits it as well.
        if (dictionary.has("commonBitmapStorePath") == true)
        {
            mCommonBitmapStorePath = dictionary.getString("commonBitmapStorePath");
        }
    }

    /**
     * Needs configure to have been called first.
     */
    public Size getScreenLandscapeSize()
    {
        return DISPLAY_ENVIRONMENT.getScreenLandscapeSize();
    }

    /**
     * Returns the screen size for the given device orientation.
     *
     * @param orientation Specifies orientation of the screen.
     * @return screen size for the given orientation.
     */
    public Size getScreenSizeForOrientation(final Orientation orientation)
    {
        // Any valid orientation other than PORTRAIT is treated as landscape.
        if (!orientation.isValid())
        {
            throw new IllegalArgumentException("Invalid orientation");
        }

        return (orientation == Orientation.PORTRAIT ? DISPLAY_ENVIRONMENT.getScreenPortraitSize() : DISPLAY_ENVIRONMENT.getScreenLandscapeSize());
    }

    @Override
    public void awakeFromJSONRepresentation(final JSONObject json)
    {
        // The base class is awakened first, then every spread and then every article, in list
        // order.
        super.awakeFromJSONRepresentation(json);

        for (Spread spread : mSpreads) {
            spread.awakeFromJSONRepresentation();
        }
        for (Article article : mArticles) {
            article.awakeFromJSONRepresentation();
        }
    }

    /**
     * Returns the bounding size of a spread thumbnail in the spread grid for the given orientation.
     *
     * @param orientation The orientation of the grid.
     * @return A bounding size, within which all the thumbnail images fit.
     */
    public Size boundingSizeForSpreadGridThumbnailsInOrientation(final Orientation orientation)
    {
        // Both orientation and screen size are checked up front, because a zero width would make
        // the aspect ratio and thumbnail height meaningless.
        Assertions.assertTrue(orientation.isValid());

        Size screenSizeForOrientation = getScreenSizeForOrientation(orientation);
        Assertions.assertTrue((screenSizeForOrientation.width > 0) && (screenSizeForOrientation.height > 0));

        /* Calculate thumbnail width and height. */
        int thumbnailWidth = ((int)screenSizeForOrientation.width - GRID_CELL_SPACING * 2 - (GRID_PORTRAIT_COLUMNS - 1) * GRID_CELL_SPACING) / GRID_PORTRAIT_COLUMNS;
        // The width above subtracts an outer margin on each side and one gap per column boundary,
        // then divides by the column count: an 800-wide portrait screen gives (800 - 20 - 10) / 2
        // = 385. With spread layout this is rounded down to an even 384, so the width splits into
        // two equal whole-pixel halves.
        if (usesSpreadLayout())
        {
            // Round down to an even width.
            thumbnailWidth = (int)(Math.floor(thumbnailWidth / 2.0) * 2.0);
        }

        // Height is the aspect ratio times the width, truncated: with a ratio of 0.8 and a width
        // of 384, 307.2 becomes 307.
        float boundingSizeAspectRatio = gridThumbnailAspectRatioForOrientation(orientation);
        Assertions.assertTrue(boundingSizeAspectRatio > 0);
        return new Size(thumbnailWidth, (int)(boundingSizeAspectRatio * thumbnailWidth));
    }

    /**
     * Collects each distinct ad identifier in page order. Pages without an ad are skipped, and
     * repeats are dropped through a linear contains check.
     */
    public ArrayList<String> getAdIdentifiers() {
        ArrayList<String> adIdentifiers = new ArrayList<>();
        for (Page page : getPages()) {
            String ad = page.getAdID();
            if (ad != null && !adIdentifiers.contains(ad)) {
                adIdentifiers.add(ad);
            }
        }

        return adIdentifiers;
    }

    /**
     * Needs the ad infos to have been loaded or set; returns null for an unknown identifier.
     */
    public AdInfo getAdInfo(final String identifier) { return mAdInfos.get(identifier); }

    public String getAdSlotName() { return mAdSlotName; }

    public File getAdsContainerPath() { return mAdsContainerPath; }

    public ArrayList<Article> getArticles() { return mArticles; }

    /**
     * Returns only the articles that are shown in the table of contents.
     *
     * @return The articles for the table of contents, or null if none has been set.
     */
    public ArrayList<Article> getArticlesForToc() { return mArticlesForToc; }

    public String getCommonBitmapStorePath() { return mCommonBitmapStorePath; }

    /**
     * Returns -1 until setCustomMaximumZoomFactor is called.
     */
    public float getCustomMaximumZoomFactor() { return mCustomMaximumZoomFactor; }

    public DisplayEnvironment getDisplayEnvironment() { return DISPLAY_ENVIRONMENT; }

    public int getFileFormatVersionNumber() { return mFileFormatVersionNumber; }

    public String getGUID() { return mGUID; }

    public String getID() { return mID; }

    public File getIssueBasePath() { return mIssueBasePath; }

    public String getLandscapeThumbnailPath() { return mLandscapeThumbnailPath; }

    public String getLongDescription() { return mLongDescription; }

    public float getMaximumZoomFactor() { return mMaximumZoomFactor; }

    public int getMetadataVersion() { return mMetadataVersion; }

    public int getPackageVersion() { return mPackageVersion; }

    /**
     * All the pages in the document.
     */
    public ArrayList<Page> getPages() { return mAllPages; }

    public String getPortraitThumbnailPath() { return mPortraitThumbnailPath; }

    public String getProduct() { return mProduct; }

    public String getProductName() { return mProductName; }

    public String getProductTag() { return mProductTag; }

    public Date getPublishDate() { return mPublishDate; }

    public Size getScreenPortraitSize()
    {
        return DISPLAY_ENVIRONMENT.getScreenPortraitSize();
    }

    public ArrayList<Spread> getSpreads() { return mSpreads; }

    public String getTitle() { return mTitle; }

    public String getVariantName() { return mVariantName; }

    /**
     * @param currentPageIndex The current page index in the grid.
     * @return A list of spreads that are currently visible in the issue TOC Grid, with the current page in the middle, if it fits.
     */
    public ArrayList<Spread> getVisibleSpreadsForTocGridWithCurrentPage(int currentPageIndex)
    {
        // The grid shows two columns with four rows in spread layout or three otherwise, so 8 or 6
        // spreads. The count is capped at the number of spreads.
        int visibleSpreadsCount = GRID_PORTRAIT_COLUMNS * (usesSpreadLayout() ? 4 : 3);
        if (visibleSpreadsCount > getSpreads().size())
        {
            visibleSpreadsCount = getSpreads().size();
        }

        // The page index is clamped into range. With no pages it becomes -1 and the get below
        // throws.
        if (currentPageIndex < 0)
        {
            currentPageIndex = 0;
        }
        if (currentPageIndex >= getPages().size())
        {
            currentPageIndex = getPages().size() - 1;
        }

        // The window starts half a window before the current page's spread and is then shifted to
        // stay inside the list. With 20 spreads and a window of 8: spread 2 gives 2 - 4 = -2,
        // which is raised to 0, so spreads 0 to 7. Spread 18 gives 14, and 14 + 8 = 22 exceeds 20
        // by 2, so the start moves to 12 and the window is spreads 12 to 19.
        int startSpread = getPages().get(currentPageIndex).getSpread().getIndexInIssue();
        startSpread -= visibleSpreadsCount/2;
        if (startSpread < 0)
        {
            startSpread += -startSpread;
        }

        if ((startSpread + visibleSpreadsCount) >= getSpreads().size())
        {
            startSpread -= (startSpread + visibleSpreadsCount) - getSpreads().size();
        }

        // Copies the sublist, so the caller can change the result without touching mSpreads.
        return new ArrayList<>(getSpreads().subList(startSpread, startSpread + visibleSpreadsCount));
    }

    /**
     * Returns height divided by width for one grid cell. In portrait with spread layout, two pages
     * sit side by side, so the width is doubled. An 800x1280 portrait screen gives 1280 / 1600 =
     * 0.8 with spreads and 1.6 without. A 1280x800 landscape screen gives 0.625. Both orientations
     * must have positive sizes, even though only one is used.
     */
    public float gridThumbnailAspectRatioForOrientation(final Orientation orientation)
    {
        Assertions.assertTrue(orientation.isValid());
        Assertions.assertTrue((getScreenPortraitSize().width > 0) && (getScreenPortraitSize().height > 0));
        Assertions.assertTrue((getScreenLandscapeSize().width > 0) && (getScreenLandscapeSize().height > 0));
        float aspectRatio = 0.0f;

        /* Grab orientation related screen width and height. */
        Size screenSize = getScreenSizeForOrientation(orientation);

        if (orientation == Orientation.PORTRAIT)
        {
            /* In portrait, a spread is two screen widths wide. */
            if (usesSpreadLayout())
            {
                aspectRatio = screenSize.height / (screenSize.width * 2);
            }
            else
            {
                aspectRatio = screenSize.height / screenSize.width;
            }
        }
        else
        {
            aspectRatio = screenSize.height / screenSize.width;
        }

        return aspectRatio;
    }

    /**
     * Compares against two fixed variant names; a null variant name gives false.
     */
    public boolean isNativeRenderVariant()
    {
        return "m2021".equals(mVariantName) || "m2017".equals(mVariantName);
    }

    public boolean areMandatoryPagesProcessed()
    {
        return mMandatoryPagesProcessed;
    }

    public void setAdInfos(final HashMap<String, AdInfo> adInfos) { mAdInfos = adInfos; }

    public void setAdSlotName(final String slotName) { mAdSlotName = slotName; }

    public boolean isSupportsZooming() { return mSupportsZooming; }

    public void setAdsContainerPath(final File adsContainerPath) { mAdsContainerPath = adsContainerPath; }

    /**
     * Rebuilds the issue from the given articles. Each article is linked to this issue, and the
     * page list becomes all article pages joined in article order, each page indexed from 0 and
     * linked to this issue. The table-of-contents list is rebuilt and left null when no article
     * qualifies. Finally the spreads are regenerated, unless the issue came from JSON.
     */
    public void setArticles(final ArrayList<Article> articles) {
        mArticles = articles;
        for (Article article : getArticles()) {
            article.setIssue(this);
        }

        ArrayList<Page> issuePages = new ArrayList<>();
        for (Article article : getArticles()) {
            issuePages.addAll(article.getPages());
        }
        for (int i = 0; i < issuePages.size(); i++) {
            Page issuePage = issuePages.get(i);
            issuePage.setIndexInIssue(i);
            issuePage.setIssue(this);
        }

        mAllPages = issuePages;
        mArticlesForToc = null;
        ArrayList<Article> articlesForToc = new ArrayList<>();
        for (Article article : getArticles()) {
            if (article.isShownInToc()) {
                articlesForToc.add(article);
            }
        }
        if (articlesForToc.size() > 0) {
            mArticlesForToc = articlesForToc;
        }

        // Only issues built with the no-argument constructor get spreads generated here.
        // JSON-built issues keep the spreads read from the file.
        if(!mNoSpreadsFromArticles) {
            mNoSpreadsFromArticles = false;

            // Pages are paired into spreads. An ad page always sits alone on the left, and the
            // very first page sits alone on the right. The first page of a FIRST_PAGE_ON_RIGHT
            // article also opens its own right-hand spread. Any other page takes the left and
            // pulls the next page to the right unless that page is an ad. For pages P0, P1, P2, ad
            // P3 and P4 this gives [-,P0], [P1,P2], [P3,-], [P4,-].
            if (usesSpreadLayout()) {
                ArrayList<Spread> generatedSpreads = new ArrayList<>();
                for (int i = 0; i < getPages().size(); i++) {
                    Page page = getPages().get(i);
                    Spread spread = new Spread();
                    if (page.getAdID() != null) {
                        spread.setLeftPage(page);
                    } else if(i == 0) {
                        // First page of the entire issue goes on the right side.
                        spread.setRightPage(page);
                    } else if(page.getArticle().getPages().get(0) == page && page.getArticle().getSpreadLayoutMode() == Article.SpreadLayoutMode.FIRST_PAGE_ON_RIGHT) {
                        // This is the first page of the article and the article is FIRST_PAGE_ON_RIGHT - the page goes onto the right side of its own spread.
                        spread.setRightPage(page);
                    } else if (i + 1 < getPages().size()) {
                        spread.setLeftPage(page);
                        Page rightSidePage = getPages().get(i + 1);
                        if (rightSidePage.getAdID() == null) {
                            spread.setRightPage(rightSidePage);
                            // Skips the page just placed on the right, so the loop's own increment
                            // moves on to the page after it.
                            i += 1;
                        }
                    } else {
                        spread.setLeftPage(page);
                    }
                    // Every page the spread holds is linked back to it, so a page's getSpread,
                    // which getVisibleSpreadsForTocGridWithCurrentPage relies on, finds its new
                    // spread.
                    for (Page spreadPage : spread.getPages()) {
                        spreadPage.setSpread(spread);
                    }
                    spread.setIssue(this);
                    // Each spread's index equals its position in the generated list.
                    spread.setIndexInIssue(generatedSpreads.size());
                    generatedSpreads.add(spread);
                }
                mSpreads = generatedSpreads;
            } else {
                // Without spread layout, each page gets its own spread on the left side, in page
                // order.
                ArrayList<Spread> generatedSpreads = new ArrayList<>();
                for (Page page : getPages()) {
                    Spread spread = new Spread();
                    spread.setLeftPage(page);
                    spread.setIssue(this);
                    spread.setIndexInIssue(generatedSpreads.size());
                    page.setSpread(spread);
                    generatedSpreads.add(spread);
                }
                mSpreads = generatedSpreads;
            }
        }
    }

    public void setArticlesForToc(final ArrayList<Article> articlesForToc) { mArticlesForToc = articlesForToc; }

    public void setCommonBitmapStorePath(final String commonBitmapStorePath) { mCommonBitmapStorePath = commonBitmapStorePath; }

    public void setCustomMaximumZoomFactor(final float maximumZoomFactor) { mCustomMaximumZoomFactor = maximumZoomFactor; }

    public void setFileFormatVersionNumber(final int fileFormatVersionNumber) { mFileFormatVersionNumber = fileFormatVersionNumber; }

    public void setGUID(final String guid) { mGUID = guid; }

    public void setID(final String id) { mID = id; }

    public void setIssueBasePath(final File issueBasePath) { mIssueBasePath = issueBasePath; }

    public void setLandscapeThumbnailPath(final String landscapeThumbnailPath) { mLandscapeThumbnailPath = landscapeThumbnailPath; }

    public void setLongDescription(final String longDescription) { mLongDescription = longDescription; }

    public void setMandatoryPagesProcessed(final boolean mandatoryPagesProcessed) { mMandatoryPagesProcessed = mandatoryPagesProcessed; }

    public void setMaximumZoomFactor(final float maximumZoomFactor) { mMaximumZoomFactor = maximumZoomFactor; }

    public void setMetadataVersion(final int metadataVersion) { mMetadataVersion = metadataVersion; }

    public void setPackageVersion(final int packageVersion) { mPackageVersion = packageVersion; }

    /**
     * Sets the list of all pages in the document.
     *
     * @param allPages The pages in the document.
     */
    public void setPages(final ArrayList<Page> allPages) {
        // Replaces only the list. Page indexes, spreads, back-references and the table-of-contents
        // list are left as they are, unlike setArticles.
        mAllPages = allPages;
    }

    public void setPortraitThumbnailPath(final String portraitThumbnailPath) { mPortraitThumbnailPath = portraitThumbnailPath; }

    public void setProduct(final String product) { mProduct = product; }

    public void setProductName(final String productName) { mProductName = productName; }

    public void setProductTag(final String productTag) { mProductTag = productTag; }

    public void setPublishDate(final Date publishDate) { mPublishDate = publishDate; }

    /**
     * Replaces only the list; no spread or page back-references are updated.
     */
    public void setSpreads(final ArrayList<Spread> spreads) { mSpreads = spreads; }

    public void setSupportsLandscape(final boolean supportsLandscape) { mSupportsLandscape = supportsLandscape; }

    public void setSupportsPortrait(final boolean supportsPortrait) { mSupportsPortrait = supportsPortrait; }

    public void setSupportsZooming(final boolean supportsZooming) { mSupportsZooming = supportsZooming; }

    public void setTitle(final String title) { mTitle = title; }

    public void setUsesSpreadLayout(final boolean usesSpreadLayout) { mUsesSpreadLayout = usesSpreadLayout; }

    public void setVariantName(final String variantName) { mVariantName = variantName; }

    /**
     * Returns the size of a spread thumbnail in the spread grid.
     *
     * @param orientation The orientation for which the spread is fit.
     * @return The size of the thumbnail, which will fit the grid bounding box.
     */
    public Size sizeOfGridThumbnailInOrientation(final Orientation orientation)
    {
        // Computes the grid bounding box for the orientation, then fits the spreads into it.
        Size boundingSize = boundingSizeForSpreadGridThumbnailsInOrientation(orientation);
        return sizeOfSpreadThumbnailInOrientation(orientation, boundingSize);
    }

    /**
     * Returns the size of the thumbnail of the spread. The spread needs to fit into the desired bounding box.
     *
     * @param orientation  The orientation for which the spread is fit.
     * @param boundingSize The bounding box within which the bitmap fits.
     * @return The bounding width and the height of the tallest spread frame.
     */
    public Size sizeOfSpreadThumbnailInOrientation(final Orientation orientation, final Size boundingSize)
    {
        // Spread-layout issues pass this check in either orientation, whatever their orientation
        // support flags say.
        Assertions.assertTrue(orientation.isValid());
        Assertions.assertTrue(usesSpreadLayout() || (orientation == Orientation.PORTRAIT && supportsPortrait()) || (orientation == Orientation.LANDSCAPE && supportsLandscape()));

        // The width is taken from the bounding size, and the height becomes the tallest frame any
        // spread produces for that box. With no spreads the height stays -1.
        Size size = new Size(boundingSize);
        float fH = -1;
        for (Spread spread : getSpreads())
        {
            Rect frame = spread.frameForBoundingSize(boundingSize, orientation);
            if (frame.height() > fH) {
                fH = frame.height();
            }
        }
        size.height = fH;
        return size;
    }

    public boolean supportsLandscape() { return mSupportsLandscape; }

    public boolean supportsOrientation(final Orientation orientation)
    {
        // If the assertion does not stop execution, an invalid orientation falls through both
        // checks, is logged and gives false.
        Assertions.assertTrue(orientation.isValid());

        if (orientation == Orientation.PORTRAIT)
        {
            return supportsPortrait();
        }

        if (orientation == Orientation.LANDSCAPE)
        {
            return supportsLandscape();
        }

        Log.error("Invalid orientation");
        return false;
    }

    public boolean supportsPortrait() { return mSupportsPortrait; }

    @Override
    public String toString() {
        // Lists the main scalar fields, but only the sizes of the article, page and spread lists,
        // or <null> when a list is unset.
        StringBuilder builder = new StringBuilder(super.toString()).append('{');
        builder.append(" ID='").append(mID);
        builder.append("', GUID='").append(mGUID).append('\'');
        builder.append(", MetadataVersion=").append(mMetadataVersion);
        builder.append(", PackageVersion=").append(mPackageVersion);
        builder.append(", Title='").append(mTitle).append('\'');
        builder.append(", LongDescription='").append(mLongDescription).append('\'');
        builder.append(", VariantName='").append(mVariantName).append('\'');
        builder.append(", ProductName='").append(mProductName).append('\'');
        builder.append(", ProductTag='").append(mProductTag).append('\'');
        builder.append(", PublishDate=").append(mPublishDate);
        builder.append(", SupportsPortrait=").append(mSupportsPortrait);
        builder.append(", SupportsLandscape=").append(mSupportsLandscape);
        builder.append(", SupportsZooming=").append(mSupportsZooming);
        builder.append(", MaximumZoomFactor=").append(mMaximumZoomFactor);
        builder.append(", UsesSpreadLayout=").append(mUsesSpreadLayout);
        builder.append(", FileFormatVersionNumber=").append(mFileFormatVersionNumber);
        builder.append(", Articles=").append(mArticles != null ? mArticles.size() : "<null>");
        builder.append(", AllPages=").append(mAllPages != null ? mAllPages.size() : "<null>");
        builder.append(", Spreads=").append(mSpreads != null ? mSpreads.size() : "<null>");
        builder.append('}');
        return builder.toString();
    }

    public boolean usesSpreadLayout() { return mUsesSpreadLayout; }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException
    {
        // Optional string fields are put even when null; org.json treats a null value as removing
        // the key, so they are simply left out. This matches the has() checks in the constructor.
        JSONObject dictionary = super.jsonRepresentationInternal();

        dictionary.put("fileFormatVersionNumber", mFileFormatVersionNumber);
        dictionary.put("ID", mID);
        dictionary.put("guid", mGUID);
        dictionary.put("metadataVersion", mMetadataVersion);
        dictionary.put("packageVersion", mPackageVersion);
        dictionary.put("title", mTitle);
        dictionary.put("longDescription", mLongDescription);
        dictionary.put("variantName", mVariantName);
        dictionary.put("productName", mProductName);
        dictionary.put("productTag", mProductTag);
        dictionary.put("product", mProduct);

        if (mPublishDate != null)
        {
            // Stored as a decimal string of epoch milliseconds, because the constructor reads it
            // with getString and parses it.
            dictionary.put("publishDate", "" + mPublishDate.getTime());
        }

        dictionary.put("supportsPortrait", mSupportsPortrait);
        dictionary.put("supportsLandscape", mSupportsLandscape);
        dictionary.put("supportsZooming", mSupportsZooming);
        dictionary.put("usesSpreadLayout", mUsesSpreadLayout);
        dictionary.put("maximumZoomFactor", mMaximumZoomFactor);
        dictionary.put("mandatoryPagesProcessed", mMandatoryPagesProcessed);
        dictionary.put("portraitThumbnailPath", mPortraitThumbnailPath);
        dictionary.put("landscapeThumbnailPath", mLandscapeThumbnailPath);
        if (mCommonBitmapStorePath != null) {
            dictionary.put("commonBitmapStorePath", mCommonBitmapStorePath);
        }
        dictionary.put("adSlotName", mAdSlotName);

        // Spreads, articles and ad infos are written only when they are non-empty, each through
        // its own jsonRepresentation.
        if ((mSpreads != null) && (mSpreads.size() > 0))
        {
            JSONArray array = new JSONArray();
            for (Spread spread : mSpreads) {
                array.put(spread.jsonRepresentation());
            }
            dictionary.put("spreads", array);
        }

        if ((mArticles != null) && (mArticles.size() > 0))
        {
            JSONArray array = new JSONArray();
            for (Article article : mArticles) {
                array.put(article.jsonRepresentation());
            }
            dictionary.put("articles", array);
        }

        if ((mAdInfos != null) && (mAdInfos.size() > 0))
        {
            JSONArray array = new JSONArray();
            // Ad infos come out in HashMap order; reading them back keys them by identifier again,
            // so the order does not matter.
            for (AdInfo info : mAdInfos.values()) {
                array.put(info.jsonRepresentation());
            }
            dictionary.put("adInfos", array);
        }

        return dictionary;
    }

    @Override
    public ArrayList<String> requiredJSONKeys()
    {
        // Extends the base class's key list with the keys the constructor reads without a has()
        // check.
        ArrayList<String> keys = super.requiredJSONKeys();
        keys.add("fileFormatVersionNumber");
        keys.add("ID");
        keys.add("guid");
        keys.add("metadataVersion");
        keys.add("packageVersion");
        keys.add("title");
        keys.add("supportsPortrait");
        keys.add("supportsLandscape");
        keys.add("supportsZooming");
        keys.add("usesSpreadLayout");
        keys.add("maximumZoomFactor");
        keys.add("mandatoryPagesProcessed");
        keys.add("spreads");
        keys.add("articles");
        return keys;
    }
}
