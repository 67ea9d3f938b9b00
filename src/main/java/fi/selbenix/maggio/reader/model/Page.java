package fi.selbenix.maggio.reader.model;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.IntSize;
import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.MaggioGlobals;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines model for the page in the magazine.
 *
 * <p>
 * Page represents a page in the {@link Issue}. Content is available from the
 * {@link PageOrientation}, which may exist for portrait and/or landscape orientation.
 *
 * <p>
 * Page in magazine may also represent an advertisement ("ad page"), either by an ad identifier
 * or as a slot ad page.
 */
public class Page extends BaseModel {
    private boolean mAdLoaded;

    private boolean mIsSlotAdPage;

    /**
     * Not serialized; it must be set through setIssue before any sizing method, which assert it is
     * non-null.
     */
    private Issue mIssue;
    private int mIndexInIssue;

    private Spread mSpread;

    private String mGuid;
    private String mAnalyticsID;
    private String mAdID;

    private boolean mNoAdsAfter;

    private Article mArticle;

    private PageOrientation mPortraitPageOrientation;
    private PageOrientation mLandscapePageOrientation;

    /**
     * Portrait first, then landscape, skipping absent ones. It stays null on a default-constructed
     * page until an orientation setter runs, so getPageOrientations can return null.
     */
    private ArrayList<PageOrientation> mPageOrientations;

    public Page() {}

    /**
     * Non-native render path. Non-fullscreen pages are scaled by the issue's maximum zoom factor,
     * with no bitmap-size bound. Fullscreen (ad) pages keep the page size.
     */
    private IntSize maximumZoomedRenderSizeForOrientationLegacy(
            final Orientation orientation, final Size pageOrientationSize) {
        Assertions.assertTrue(orientation.isValid());
        Assertions.assertTrue(getIssue() != null);
        Assertions.assertTrue(hasPageOrientationForOrientation(orientation));

        if (!wantsFullscreenLayout()) {
            return pageOrientationSize.scale(getIssue().getMaximumZoomFactor()).getIntSize();
        } else {
            return pageOrientationSize.getIntSize();
        }
    }

    /**
     * A fresh list is built on each call, so a list obtained earlier from getPageOrientations does
     * not see later changes.
     */
    private void updatePageOrientations() {
        mPageOrientations = new ArrayList<>();
        if (mPortraitPageOrientation != null) {
            mPageOrientations.add(mPortraitPageOrientation);
        }
        if (mLandscapePageOrientation != null) {
            mPageOrientations.add(mLandscapePageOrientation);
        }
    }

    /**
     * Forwards the awakening to each present orientation, which then consumes its own stored
     * source JSON.
     */
    @Override
    public void awakeFromJSONRepresentation(final JSONObject json) {
        super.awakeFromJSONRepresentation(json);
        if (mPortraitPageOrientation != null) {
            mPortraitPageOrientation.awakeFromJSONRepresentation();
        }
        if (mLandscapePageOrientation != null) {
            mLandscapePageOrientation.awakeFromJSONRepresentation();
        }
    }

    /**
     * Returns the advertisement identifier of this page.
     *
     * @return advertisement identifier, or null if none is assigned.
     */
    public String getAdID() {
        return mAdID;
    }

    /** Returns the identifier of the page for analytics usage. */
    public String getAnalyticsID() {
        return mAnalyticsID;
    }

    /**
     * Returns article this page belongs to.
     *
     * @return returns article this page belongs to, null if no article assigned.
     */
    public Article getArticle() {
        return mArticle;
    }

    /**
     * Returns unique identifier for this page.
     *
     * @return globally unique identifier for this page.
     */
    public String getGuid() {
        return mGuid;
    }

    /**
     * Index in issue.
     *
     * @return Index in Issue
     */
    public int getIndexInIssue() {
        return mIndexInIssue;
    }

    /**
     * Returns Issue this page belongs to.
     *
     * @return returns Issue this page belongs to.
     */
    public Issue getIssue() {
        return mIssue;
    }

    /**
     * Returns page content for {@link Orientation#LANDSCAPE} orientation mode.
     *
     * <p>{@link #getPageOrientation(Orientation)}
     *
     * @return page orientation or null if page does not have page orientation for this orientation.
     */
    public PageOrientation getLandscapePageOrientation() {
        return mLandscapePageOrientation;
    }

    /**
     * Returns page content for selected orientation mode.
     *
     * @param orientation requested orientation for the page. The page must have a page orientation
     *     for it.
     * @return portrait page orientation for {@link Orientation#PORTRAIT}, otherwise the landscape
     *     page orientation.
     */
    public PageOrientation getPageOrientation(final Orientation orientation) {
        Assertions.assertTrue(hasPageOrientationForOrientation(orientation));
        // Any orientation other than PORTRAIT yields the landscape content.
        if (orientation == Orientation.PORTRAIT) {
            return mPortraitPageOrientation;
        } else {
            return mLandscapePageOrientation;
        }
    }

    /**
     * Returns both page orientations associated with this page.
     *
     * @return the existing portrait and landscape page orientations of this page.
     */
    public ArrayList<PageOrientation> getPageOrientations() {
        return mPageOrientations;
    }

    /**
     * Returns page content for {@link Orientation#PORTRAIT} orientation mode.
     *
     * <p>{@link #getPageOrientation(Orientation)}
     *
     * @return page orientation or null if page does not have page orientation for this orientation.
     */
    public PageOrientation getPortraitPageOrientation() {
        return mPortraitPageOrientation;
    }

    /**
     * Returns spread associated with this page.
     *
     * @return spread this page belongs to.
     */
    public Spread getSpread() {
        return mSpread;
    }

    /**
     * True if this page has a page orientation for the given orientation.
     *
     * @param orientation requested orientation for the page.
     * @return true if page contains content for the given {@link Orientation#LANDSCAPE} or {@link
     *     Orientation#PORTRAIT} orientation mode.
     */
    public boolean hasPageOrientationForOrientation(final Orientation orientation) {
        // Orientations other than PORTRAIT and LANDSCAPE always report false.
        if (orientation == Orientation.PORTRAIT) {
            return mPortraitPageOrientation != null;
        } else if (orientation == Orientation.LANDSCAPE) {
            return mLandscapePageOrientation != null;
        }
        return false;
    }

    /**
     * Returns true if ad is loaded on this page.
     *
     * @return true if ad for this page is loaded.
     */
    public boolean isAdLoaded() {
        return mAdLoaded;
    }

    /**
     * Returns true if this page has an advertisement identifier or is a slot ad page.
     *
     * <p>{@link #isSlotAdPage()}
     *
     * @return true if this page represents an advertisement.
     */
    public boolean isAdPage() {
        // Either a non-null ad identifier or the slot flag makes this an ad page, and with it a
        // fullscreen page.
        return mAdID != null || isSlotAdPage();
    }

    /**
     * True if no advertisements should be shown after this page.
     *
     * @return true if ads should not be shown after this page.
     */
    public boolean isNoAdsAfter() {
        return mNoAdsAfter;
    }

    /**
     * True if this page is slot ad page.
     *
     * @return true if the ad is slot ad page.
     */
    public boolean isSlotAdPage() {
        return mIsSlotAdPage;
    }

    /**
     * isNull is true for both absent and JSON-null keys. A page needs at least one orientation.
     * Returning false makes the JSON constructor throw JSONParsingException and jsonRepresentation
     * throw JSONException.
     */
    @Override
    public boolean isValidJSON(final JSONObject json) throws JSONParsingException {
        if (!super.isValidJSON(json)) {
            return false;
        }

        if (json.isNull("portraitPageOrientation") && json.isNull("landscapePageOrientation")) {
            Log.error(
                    "Dictionary is missing keys 'portraitPageOrientation' and/or"
                            + " 'landscapePageOrientation', json: '"
                            + json
                            + "'.");
            return false;
        }

        return true;
    }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException {
        JSONObject json = super.jsonRepresentationInternal();
        // indexInIssue and noAdsAfter are always written. A null guid leaves out a required key,
        // so jsonRepresentation throws.
        json.put("indexInIssue", mIndexInIssue);
        if (mGuid != null) {
            json.put("guid", mGuid);
        }
        if (mAnalyticsID != null) {
            json.put("analyticsID", mAnalyticsID);
        }
        if (mAdID != null) {
            json.put("adID", mAdID);
        }
        if (mPortraitPageOrientation != null) {
            // Nested orientations are serialized through their own validating jsonRepresentation,
            // so an invalid orientation fails the whole page.
            json.put("portraitPageOrientation", mPortraitPageOrientation.jsonRepresentation());
        }
        if (mLandscapePageOrientation != null) {
            json.put("landscapePageOrientation", mLandscapePageOrientation.jsonRepresentation());
        }
        json.put("noAdsAfter", mNoAdsAfter);
        return json;
    }

    /**
     * Returns maximum render size for this page with specific orientation mode.
     *
     * <p>For the native render variant the size is scaled by the display environment's maximum
     * zoomed render scale factor and bounded by the device's maximum bitmap size and by 4096x4096.
     *
     * @param orientation requested orientation for the page.
     * @return maximum render size for page orientation.
     */
    public IntSize maximumZoomedRenderSizeForOrientation(final Orientation orientation) {
        Assertions.assertTrue(orientation.isValid());
        Assertions.assertTrue(getIssue() != null);
        Assertions.assertTrue(hasPageOrientationForOrientation(orientation));
        final PageOrientation pageOrientation = getPageOrientation(orientation);
        final Size pageOrientationSize = pageOrientation.getPageSize();
        if (getIssue().isNativeRenderVariant()) {
            /* Compute the pixel size of the image. */
            final Size unboundedPixelSize =
                    pageOrientationSize.scale(
                            getIssue()
                                    .getDisplayEnvironment()
                                    .getMaxZoomedRenderScaleFactor(
                                            getIssue().getCustomMaximumZoomFactor(),
                                            pageOrientation.getOriginalPageSize(),
                                            pageOrientationSize,
                                            getIssue().getMaximumZoomFactor()));

            /*
             * Bound the render image size to the maximum bitmap size of the device.
             */
            Size boundedPixelSize = unboundedPixelSize;
            // Example: with a device limit of 2048, a 3000x1500 size is passed to
            // scaleToFitInSize(2048, 2048). Sizes within the limit on both axes are left as they
            // are.
            final int maximumBitmapLength = MaggioGlobals.CANVAS.getMaxBitmapSize();
            if (maximumBitmapLength < boundedPixelSize.width
                    || maximumBitmapLength < boundedPixelSize.height) {
                boundedPixelSize =
                        boundedPixelSize.scaleToFitInSize(
                                ((double) maximumBitmapLength), ((double) maximumBitmapLength));
            }

            /*
             * Under all circumstances constrain the render size to fit 4096x4096.
             */
            final Size deviceUnboundedPixelSize = boundedPixelSize;
            // This runs after the device bound, so the tighter of the device limit and 4096 wins.
            if (4096.0f < deviceUnboundedPixelSize.width
                    || 4096.0f < deviceUnboundedPixelSize.height) {
                boundedPixelSize =
                        deviceUnboundedPixelSize.scaleToFitInSize((double) 4096, (double) 4096);
            }

            return boundedPixelSize.getIntSize();
        } else {
            return maximumZoomedRenderSizeForOrientationLegacy(orientation, pageOrientationSize);
        }
    }

    /**
     * Returns maximum view size needed to view the page for a specific orientation mode.
     *
     * <p>Pages with fullscreen layout return the unscaled page size.
     *
     * @param orientation requested orientation for the page.
     * @return the page size scaled by the display environment's maximum zoomed view scale factor.
     */
    public Size maximumZoomedViewSizeForOrientation(final Orientation orientation) {
        Assertions.assertTrue(orientation.isValid());
        Assertions.assertTrue(getIssue() != null);
        Assertions.assertTrue(hasPageOrientationForOrientation(orientation));

        final PageOrientation pageOrientation = getPageOrientation(orientation);
        final Size pageOrientationSize = pageOrientation.getPageSize();

        // Fullscreen (ad) pages are never zoomed beyond their page size.
        if (!wantsFullscreenLayout()) {
            final Size unboundedSize =
                    pageOrientationSize.scale(
                            getIssue()
                                    .getDisplayEnvironment()
                                    .getMaxZoomedViewScaleFactor(
                                            getIssue().getCustomMaximumZoomFactor(),
                                            pageOrientation.getOriginalPageSize(),
                                            pageOrientationSize,
                                            getIssue().getMaximumZoomFactor()));

            return unboundedSize;
        } else {
            return pageOrientationSize;
        }
    }

    @Override
    public ArrayList<String> requiredJSONKeys() {
        // Orientation keys are not listed, because either may be absent. isValidJSON checks that
        // at least one is present.
        ArrayList<String> keys = super.requiredJSONKeys();
        keys.add("indexInIssue");
        keys.add("guid");
        return keys;
    }

    /**
     * Returns scaled image size for given viewport in specific orientation mode.
     *
     * @param viewportSize viewport to compute scaled size for.
     * @param orientation requested orientation for the page.
     * @param shouldUpscale true if the method should upscale pages that are smaller than viewport.
     * @return scaled size of image.
     */
    public Size scaledImageSize(
            final Size viewportSize, final Orientation orientation, boolean shouldUpscale) {
        // The casts truncate fractional viewport sizes, e.g. 320.9 becomes 320.
        return scaledImageSize(
                (int) viewportSize.width,
                (int) viewportSize.height,
                orientation,
                shouldUpscale);
    }

    /**
     * Sets true if an ad is loaded for this page.
     *
     * @param adLoaded loaded ad flag.
     */
    public void setAdLoaded(boolean adLoaded) {
        mAdLoaded = adLoaded;
    }

    /**
     * Sets identifier for advertisement assigned for this page.
     *
     * @param adId ad identifier.
     */
    public void setAdID(String adId) {
        mAdID = adId;
    }

    /**
     * Sets the identifier of the page for analytics usage.
     *
     * @param analyticsID analytics identifier for this page.
     */
    public void setAnalyticsID(String analyticsID) {
        mAnalyticsID = analyticsID;
    }

    /**
     * Sets article for this page.
     *
     * @param article article to assign to this page.
     */
    public void setArticle(final Article article) {
        mArticle = article;
    }

    /**
     * Sets unique identifier for this page.
     *
     * @param guid unique identifier for this page.
     */
    public void setGuid(final String guid) {
        mGuid = guid;
    }

    public void setIndexInIssue(final int indexInIssue) {
        mIndexInIssue = indexInIssue;
    }

    /**
     * Sets issue this page belongs to.
     *
     * @param issue issue to assign to this page.
     */
    public void setIssue(final Issue issue) {
        mIssue = issue;
    }

    /**
     * Sets page content for {@link Orientation#LANDSCAPE} orientation mode.
     *
     * @param landscapePageOrientation page orientation associated with this orientation mode.
     */
    public void setLandscapePageOrientation(final PageOrientation landscapePageOrientation) {
        // The old orientation's back-reference is cleared before replacement. The argument must be
        // non-null, because setPage is called on it right after.
        if (mLandscapePageOrientation != null) {
            mLandscapePageOrientation.setPage(null);
        }
        mLandscapePageOrientation = landscapePageOrientation;
        mLandscapePageOrientation.setPage(this);
        updatePageOrientations();
    }

    /**
     * Sets no advertisement flag to true or false.
     *
     * @param noAdsAfter if true no advertisement should be shown after this page.
     */
    public void setNoAdsAfter(boolean noAdsAfter) {
        mNoAdsAfter = noAdsAfter;
    }

    /**
     * Sets page content for {@link Orientation#PORTRAIT} orientation mode.
     *
     * @param portraitPageOrientation page orientation associated with this orientation mode.
     */
    public void setPortraitPageOrientation(final PageOrientation portraitPageOrientation) {
        // Same rule as the landscape setter: detach the old orientation, and the argument must be
        // non-null.
        if (mPortraitPageOrientation != null) {
            mPortraitPageOrientation.setPage(null);
        }
        mPortraitPageOrientation = portraitPageOrientation;
        mPortraitPageOrientation.setPage(this);
        updatePageOrientations();
    }

    /**
     * Sets this page to be slot ad page or unsets the flag.
     *
     * <p>{@link #isSlotAdPage()}
     *
     * @param slotAdPage new flag value for this page to see if it belongs to slot ad.
     */
    public void setSlotAdPage(boolean slotAdPage) {
        mIsSlotAdPage = slotAdPage;
    }

    /**
     * Sets spread for this page.
     *
     * @param spread new spread this page is assigned to.
     */
    public void setSpread(final Spread spread) {
        mSpread = spread;
    }

    /**
     * Returns size of the thumbnail for given spread orientation.
     *
     * <p>If the spread has a forced page orientation, that orientation is used instead.
     *
     * <p>{@link Spread#getForcedPageOrientation()}
     *
     * @param spreadOrientation requested orientation for the page.
     * @return size of the thumbnail or null if there is no page orientation.
     */
    public Size thumbnailSizeForSpreadOrientation(final Orientation spreadOrientation) {
        Assertions.assertTrue(spreadOrientation.isValid());
        Assertions.assertTrue(getIssue() != null);
        Assertions.assertTrue(getSpread() != null);

        // A forced page orientation on the spread overrides the requested one, including for the
        // lookup below.
        Orientation orientation =
                getSpread().hasForcedPageOrientation()
                        ? getSpread().getForcedPageOrientation()
                        : spreadOrientation;
        PageOrientation pageOrientation = getPageOrientation(orientation);
        // Returns null with a warning when the chosen orientation has no content.
        if (pageOrientation == null) {
            Log.warn("Page orientation is null.");
            return null;
        }

        ArrayList<Thumbnail> thumbnails = pageOrientation.getThumbnails();
        // At least one thumbnail is expected, since index 0 is read unconditionally.
        Assertions.assertTrue(thumbnails.size() > 0);

        boolean hasPortraitOrientation = hasPageOrientationForOrientation(Orientation.PORTRAIT);
        boolean hasLandscapeOrientation = hasPageOrientationForOrientation(Orientation.LANDSCAPE);
        // Portrait-only pages in a spread-layout issue: a portrait spread uses the last thumbnail,
        // any other orientation uses the first.
        if (hasPortraitOrientation && !hasLandscapeOrientation && getIssue().usesSpreadLayout()) {
            if (spreadOrientation == Orientation.PORTRAIT) {
                return thumbnails.get(thumbnails.size() - 1).getSize();
            }
            return thumbnails.get(0).getSize();
        }

        return thumbnails.get(0).getSize();
    }

    @Override
    public String toString() {
        return "Page@"
                + Integer.toHexString(super.hashCode())
                + "{ indexInIssue="
                + mIndexInIssue
                + (mAdID != null ? (", adID=" + mAdID) : "")
                + ", noAdsAfter="
                + mNoAdsAfter
                + " }";
    }

    /**
     * True if the page should use fullscreen layout, which is the case for ad pages.
     *
     * @return true if the page is an ad page.
     */
    public boolean wantsFullscreenLayout() {
        return isAdPage();
    }

    /**
     * Required keys are checked by super(json) before these reads. Optional keys are read only
     * when present, so absent ones keep their defaults. Each parsed orientation is linked back to
     * this page, and the orientation list is built last.
     */
    public Page(final JSONObject json) throws JSONParsingException, JSONException {
        super(json);

        mIndexInIssue = json.getInt("indexInIssue");
        mGuid = json.getString("guid");
        if (json.has("analyticsID")) {
            mAnalyticsID = json.getString("analyticsID");
        }
        if (json.has("adID")) {
            mAdID = json.getString("adID");
        }
        // isNull() is true for both absent keys and explicit JSON nulls, matching validation, so
        // either case leaves that orientation unset.
        if (!json.isNull("portraitPageOrientation")) {
            mPortraitPageOrientation =
                    new PageOrientation(json.getJSONObject("portraitPageOrientation"));
            mPortraitPageOrientation.setPage(this);
        }
        if (!json.isNull("landscapePageOrientation")) {
            mLandscapePageOrientation =
                    new PageOrientation(json.getJSONObject("landscapePageOrientation"));
            mLandscapePageOrientation.setPage(this);
        }
        // noAdsAfter defaults to false when absent.
        if (json.has("noAdsAfter")) {
            mNoAdsAfter = json.getBoolean("noAdsAfter");
        }

        updatePageOrientations();
    }

    /**
     * Returns scaled image size for given bounds in specific orientation mode.
     *
     * @param maxWidth maximum width for page
     * @param maxHeight maximum height for page
     * @param orientation requested orientation for the page.
     * @param shouldUpscale true if the method should upscale pages that are smaller than viewport.
     * @return scaled size of image.
     */
    public Size scaledImageSize(
            int maxWidth, int maxHeight, final Orientation orientation, boolean shouldUpscale) {
        PageOrientation pageOrientation = getPageOrientation(orientation);

        final Size pageSize = pageOrientation.getPageSize();
        Assertions.assertTrue(pageSize.width > 0 && pageSize.height > 0);
        // Without upscaling, a page that already fits within the bounds is returned at its own
        // size.
        if (!shouldUpscale && pageSize.width <= maxWidth && pageSize.height <= maxHeight) {
            return pageSize;
        }

        final Size pageSizeScaleUp = pageSize.scaleToFitInSize(maxWidth, maxHeight);
        final Size result;

        // Example: with a screen width of 1024, a maxWidth below 512 takes this branch. The page
        // is then fitted once more into the already fitted size.
        if (maxWidth < getIssue().getScreenSizeForOrientation(orientation).width / 2.0f) {
            final Size pageSizeScaleUpBest = pageSize.scaleToFitInSize(pageSizeScaleUp);
            result = pageSizeScaleUpBest;
        } else {
            result = pageSizeScaleUp;
        }

        // The result must have whole-number width and height.
        Assertions.assertTrue(
                ((int) result.width) == result.width && ((int) result.height) == result.height);

        return result;
    }
}
