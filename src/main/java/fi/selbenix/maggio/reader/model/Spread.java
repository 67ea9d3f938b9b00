package fi.selbenix.maggio.reader.model;

import android.graphics.Rect;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spread is a model describing a spread in the issue. The spread contains left and right pages, its index in
 * the issue and also forced orientation.
 */
public class Spread extends BaseModel {
	/**
	 * Position of this spread within the issue; the constructor requires it and it is always
	 * serialized.
	 */
	private int mIndexInIssue;
	private Page mLeftPage;
	private Page mRightPage;
	/**
	 * INVALID means no forced orientation, and hasForcedPageOrientation tests only for this value.
	 */
	private Orientation mForcedPageOrientation = Orientation.INVALID;

	private Issue mIssue;

	public Spread() {
	}

	/**
	 * Both page keys are optional here; isValidJSON rejects input that has neither. "indexInIssue"
	 * is required, and getInt throws JSONException when it is missing.
	 */
	public Spread(final JSONObject dictionary) throws JSONParsingException, JSONException {
		super(dictionary);

		if (dictionary.has("leftPage")) {
			// Going through the setter also links the page back to this spread.
			setLeftPage(new Page(dictionary.getJSONObject("leftPage")));
		}

		if (dictionary.has("rightPage")) {
			setRightPage(new Page(dictionary.getJSONObject("rightPage")));
		}

		if(dictionary.has("forcedPageOrientation")) {
			mForcedPageOrientation = Orientation.fromInt(dictionary.getInt("forcedPageOrientation"));
		}

		mIndexInIssue = dictionary.getInt("indexInIssue");
	}

	/**
	 * Each page is scaled into half the bounding width. The left page is right-aligned to the
	 * midpoint, the right page starts at the left frame's right edge, and both are centered
	 * vertically. For a 1000x800 bound with pages scaled to 400x600 and 450x700, left is x
	 * 100..500, right is x 500..950, and the union is 100..950 x 50..750. The out rects are filled
	 * only when non-null.
	 */
	private static Rect combinedFrameOfPages(final Size boundingSize, final Orientation pageOrientation,
			final boolean respectMinimumFullscreenFillPageSpec, final Page leftPage, final Page rightPage,
			final Rect outLeftPageFrame, final Rect outRightPageFrame) {
		final Size halfSize = boundingSize.copy();
		// The int cast truncates, so an odd width of 1001 gives halves of 500.
		halfSize.width = (int) (halfSize.width / 2.0);

		final Rect leftFrame = new Rect();
		final Rect rightFrame = new Rect();

		final Size leftScaledSize = leftPage.scaledImageSize(halfSize, pageOrientation, respectMinimumFullscreenFillPageSpec);
		leftFrame.right = (int)leftScaledSize.width;
		leftFrame.bottom = (int)leftScaledSize.height;
		leftFrame.offsetTo((int)(halfSize.width - leftFrame.width()), (int)((boundingSize.height - leftFrame.height()) / 2));

		final Size rightScaledSize = rightPage.scaledImageSize(halfSize, pageOrientation, respectMinimumFullscreenFillPageSpec);
		rightFrame.right = (int)rightScaledSize.width;
		rightFrame.bottom = (int)rightScaledSize.height;
		rightFrame.offsetTo(leftFrame.right, (int)((boundingSize.height - rightFrame.height()) / 2));

		// Create a combined frame
		final Rect combinedFrame = new Rect(leftFrame);
		combinedFrame.union(rightFrame);

		if (outLeftPageFrame != null) {
			outLeftPageFrame.set(leftFrame);
		}
		if (outRightPageFrame != null) {
			outRightPageFrame.set(rightFrame);
		}

		return combinedFrame;
	}

	/*
	 * Returns sizes (normal and grid) of all the images in this spread.
	 */
	public ArrayList<Size> allImageSizes(final Page page, final Orientation orientation) {
		// Returns null when no issue is attached, but only after the assertions have run. Index 0
		// is always the main image size.
		final Issue issue = getIssue();

		Assertions.assertTrue(orientation.isValid());
		Assertions.assertTrue(getPages().contains(page));

		if (issue == null) {
			Log.warn("Issue is null.");
			return null;
		}

		// we need at least one valid fallback
		Assertions.assertTrue(issue.supportsPortrait() || issue.supportsLandscape());

		// boundingSize is the bounding size of the whole spread, which can be two pages in a landscape
		final Size screenSize = issue.getScreenSizeForOrientation(orientation);
		float boundingWidth = screenSize.width;
		// double the width of the bounding size if we have a spread layout and the issue supports the orientation
		if (issue.usesSpreadLayout() && issue.supportsOrientation(orientation)) {
			// In spread layout a supported orientation shows two pages side by side, so the bound
			// covers two screen widths.
			boundingWidth *= 2;
		}
		final Size boundingSize = new Size(boundingWidth, screenSize.height);
		// boundingRect is the fit page size
		final Rect boundingRect = frameForBoundingSize(boundingSize, orientation);

		// get the image size
		final Rect pageRect = frameForPage(page, new Size(boundingWidth, boundingRect.height()), orientation,
				true, false, true, false);
		final Size imageSize = Size.sizeFromRect(pageRect);
		final Size thumbnailSize = gridThumbnailSizeForPage(page, orientation);

		final ArrayList<Size> sizes = new ArrayList<>();
		sizes.add(imageSize);
		sizes.add(thumbnailSize);
		// add alternate landscape/portrait thumbnail
		if (issue.usesSpreadLayout()) {
			if (issue.supportsOrientation(orientation)) {
				final Orientation otherOrientation = orientation.getOtherOrientation();
				if (!page.hasPageOrientationForOrientation(otherOrientation)) {
					final Size otherThumbnailSize = gridThumbnailSizeForPage(page, otherOrientation);
					// The list then reads: image, other-orientation thumbnail, default thumbnail.
					sizes.add(1, otherThumbnailSize); // at index 1 with the default thumbnail size at index 0
				}
			} else if (getShouldUseLandscapeLayoutForThumbnails()) {
				// calculate the bounding rect in the requested GRID orientation via the issue class
				final Orientation bitmapOrientation = orientation.getOtherOrientation();
				// This branch is reached only when the orientation is unsupported and the spread
				// is a single fullscreen page with a landscape orientation. It expects a landscape
				// request.
				Assertions.assertTrue(bitmapOrientation == Orientation.PORTRAIT);
				Assertions.assertTrue(orientation == Orientation.LANDSCAPE);
				final Size boundingLandScapeThumbnailSize = issue.boundingSizeForSpreadGridThumbnailsInOrientation(bitmapOrientation);
				final Rect boundingLandscapeFrame = frameForBoundingSize(boundingLandScapeThumbnailSize, orientation);
				// get the image size
				final Size boundinLandscapeThumbnailSizePortrait = new Size(boundingLandScapeThumbnailSize.width, Size.sizeFromRect(boundingLandscapeFrame).height);
				final Rect landscapeThumbnailPageRect = frameForPage(page, boundinLandscapeThumbnailSizePortrait, orientation, true, false, false, false);
				final Size landscapeThumbnailSize = Size.sizeFromRect(landscapeThumbnailPageRect);
				// Appended last, so the list reads: image, default thumbnail, landscape thumbnail.
				sizes.add(landscapeThumbnailSize);
			}
		}

		return sizes;
	}

	@Override
	public void awakeFromJSONRepresentation(final JSONObject dictionary) {
		// Pages are awakened after the spread's own state.
		super.awakeFromJSONRepresentation(dictionary);

		if (getLeftPage() != null) {
			getLeftPage().awakeFromJSONRepresentation();
		}

		if (getRightPage() != null) {
			getRightPage().awakeFromJSONRepresentation();
		}
	}

	/** @return The first page of the spread (left if present, otherwise right), or null if there are no pages. */
	public Page getFirstPage() {
		if (mLeftPage != null) {
			return mLeftPage;
		} else if (mRightPage != null) {
			return mRightPage;
		}

		return null;
	}

	/**
	 * Find out the correct bounding rectangle for the spread.
	 *
	 * @param boundingSize The spread is bounded by this.
	 * @param orientation The layout orientation we're looking for (eg. for an issue with spread layout)
	 */
	public Rect frameForBoundingSize(final Size boundingSize, final Orientation orientation) {
		// Requires a positive bounding size, a valid orientation and an attached issue.
		Assertions.assertTrue(boundingSize.width > 0 && boundingSize.height > 0);
		Assertions.assertTrue(orientation.isValid());
		Assertions.assertTrue(getIssue() != null);

		final Rect resultFrame;

		if (getPageCount() == 1) {
			// Replace the page orientation if we have a forced orientation
			final Page page = getFirstPage();
			final Orientation pageOrientation;
			// A forced orientation replaces the requested one for the single page.
			if(hasForcedPageOrientation()) {
				pageOrientation = getForcedPageOrientation();
			} else {
				pageOrientation = orientation;
			}

			// Handle a force-one-page of a spread
			if(hasForcedPageOrientation() && getIssue().usesSpreadLayout()) {
				// Pretend the left and right pages are the same - we're forcing one page anyway
				final Rect fakeFullSpreadRect = combinedFrameOfPages(boundingSize, pageOrientation, true, page, page, null, null);
				resultFrame = fakeFullSpreadRect;
			} else {
				resultFrame = frameForPage(page, boundingSize, pageOrientation, false, false, true, true);
			}
		} else {
			// Two pages are only allowed in spread-layout issues.
			Assertions.assertTrue(getIssue().usesSpreadLayout());
			Assertions.assertTrue(getLeftPage() != null);
			Assertions.assertTrue(getRightPage() != null);

			final Orientation pageOrientation = hasForcedPageOrientation() ? getForcedPageOrientation() : orientation;
			final Rect fakeFullSpreadRect = combinedFrameOfPages(boundingSize, pageOrientation, true, getLeftPage(), getRightPage(), null, null);
			resultFrame = fakeFullSpreadRect;
		}

		Assertions.assertTrue(resultFrame.width() > 0 && resultFrame.width() <= boundingSize.width);
		Assertions.assertTrue(resultFrame.height() > 0 && resultFrame.height() <= boundingSize.height);

		// round up the size to an even number
		if (getPageCount() == 2) {
			// This makes the width split into two equal integer halves. For example, 801 becomes
			// 802 when the bound allows it.
			final double evenWidth = Math.ceil(resultFrame.width() / 2.0) * 2;
			if (boundingSize.width >= evenWidth) {
				resultFrame.right = (int)(resultFrame.left + evenWidth);
			} else {
				// we have to round down then because otherwise the result would be too wide
				final double smallerEvenWidth = Math.floor(resultFrame.width() / 2.0) * 2;
				resultFrame.right = (int)(smallerEvenWidth);
			}
		}

		return resultFrame;
	}

	/** @return A rect centered in the given spread. */
	public Rect frameForPage(final Page page, final Size spreadSize, final Orientation spreadLayoutOrientation,
	                         final boolean centerSpreadMidPoint, final boolean forceOnePageLayout, final boolean respectMinimumFullscreenFillPageSpec,
	                         final boolean canSwitchToAdPageLandscapeThumbnail) {
		final Orientation pageOrientation;

		// Replace the page orientation if we have a forced orientation
		if(hasForcedPageOrientation()) {
			pageOrientation = getForcedPageOrientation();
		} else {
			pageOrientation = spreadLayoutOrientation;
		}

		final Rect resultRect = new Rect();
		if (getPageCount() == 1 || forceOnePageLayout) {
			final Issue issue = getIssue();

			// A narrow single-page spread may switch to the landscape layout of its page
			final float linearMinSpreadPageSize = (issue.getScreenSizeForOrientation(spreadLayoutOrientation)).width / 2.0f;
			boolean isNarrowSpread = (spreadSize.width < linearMinSpreadPageSize);
			// Switching needs the caller's permission, a narrow spread, and a single fullscreen
			// spread-layout page with a landscape orientation.
			boolean switchToAdPageLandscapeThumbnail = (canSwitchToAdPageLandscapeThumbnail && isNarrowSpread) && getShouldUseLandscapeLayoutForThumbnails();

			// switch to landscape layout if the ad page has alternate landscape thumbnail
			Orientation orientation = switchToAdPageLandscapeThumbnail ? Orientation.LANDSCAPE : pageOrientation;
			final Size pageSize = spreadSize.copy();
			if (centerSpreadMidPoint && getIssue().usesSpreadLayout() && !switchToAdPageLandscapeThumbnail) {
				// This tests the first page, not the page passed in.
				if (!getFirstPage().wantsFullscreenLayout()) {
					// the page only gets half of the spread width
					pageSize.width = (int) (pageSize.width / 2);
				}
			}
			final Size scaledSize;
			if (page.wantsFullscreenLayout()) {
				// A fullscreen page skips image scaling and takes the full box, one pixel shorter
				// than its height.
				scaledSize = new Size(pageSize.width, pageSize.height - 1);
			}
			else {
				scaledSize = page.scaledImageSize(pageSize, orientation, respectMinimumFullscreenFillPageSpec);
			}

			resultRect.left = 0;
			resultRect.top = 0;
			resultRect.right = (int)scaledSize.width;
			resultRect.bottom = (int)scaledSize.height;

			if (getIssue().usesSpreadLayout()) {
				if (!switchToAdPageLandscapeThumbnail && !page.wantsFullscreenLayout()) {
					if (forceOnePageLayout) {
						// center the page horizontally in the whole spread
						resultRect.offsetTo((int) ((spreadSize.width - scaledSize.width) / 2), 0);
					} else {
						// The left page is right-aligned against the midpoint, and any other page
						// starts at it. With a half width of 500 and a scaled width of 400, left
						// gets x=100 and right gets x=500.
						final int pageOffset = page == getLeftPage() ? (int) (pageSize.width - scaledSize.width) : (int) (pageSize.width);
						resultRect.offsetTo(pageOffset, 0);
					}
				} else {
					// landscape ad layout or fullscreen page: normal centering
					resultRect.offsetTo((int) ((spreadSize.width - scaledSize.width) / 2), 0);
				}
			} else {
				// center the resultrect based on the true spread size
				resultRect.offsetTo((int) ((spreadSize.width - scaledSize.width) / 2), 0);
			}
		} else {
			// Two-page layout only supports midpoint centering; forceOnePageLayout must be false
			// to get here.
			Assertions.assertTrue(centerSpreadMidPoint);
			final Rect leftRect = new Rect();
			final Rect rightRect = new Rect();

			combinedFrameOfPages(spreadSize, pageOrientation, respectMinimumFullscreenFillPageSpec, getLeftPage(), getRightPage(), leftRect, rightRect);

			// Any page that is not the left one gets the right-hand frame.
			if (page == getLeftPage()) {
				resultRect.set(leftRect);
			} else {
				resultRect.set(rightRect);
			}
		}
		// center vertically only
		resultRect.offsetTo(resultRect.left, (int)((spreadSize.height - resultRect.height()) / 2));

		return resultRect;
	}

	/** @return The last page of the spread. Might be the only page. */
	public Page getLastPage() {
		if (mRightPage != null) {
			return mRightPage;
		} else if (mLeftPage != null) {
			return mLeftPage;
		}

		return null;
	}

	public int getIndexInIssue() {
		return mIndexInIssue;
	}

	public Issue getIssue() {
		return mIssue;
	}

	/** @return Left page. Null if not available. */
	public Page getLeftPage() {
		return mLeftPage;
	}

	/** @return 1 or 2 pages. */
	public int getPageCount() {
		// Every spread must have at least one page, otherwise this throws. Callers rely on that
		// instead of checking getFirstPage for null.
		if (mLeftPage != null && mRightPage != null) {
			return 2;
		} else if (mLeftPage != null) {
			return 1;
		} else if (mRightPage != null) {
			return 1;
		}

		throw new IllegalStateException("Spread doesn't have pages '"+this+"'");
	}

	/** @return List of one or two pages (first non-null page first). */
	public ArrayList<Page> getPages() {
		final ArrayList<Page> pages = new ArrayList<>();
		if (mLeftPage != null) {
			pages.add(mLeftPage);
		}
		if (mRightPage != null) {
			pages.add(mRightPage);
		}
		return pages;
	}

	/** @return Right page. Null if not available. */
	public Page getRightPage() {
		return mRightPage;
	}

	public Orientation getForcedPageOrientation() {
		return mForcedPageOrientation;
	}

	public void setForcedPageOrientation(Orientation forcedPageOrientation) {
		this.mForcedPageOrientation = forcedPageOrientation;
	}

	public boolean hasForcedPageOrientation() {
		return mForcedPageOrientation != Orientation.INVALID;
	}

	/**
	 * Returns true if the spread has a single fullscreen page in a spread layout issue and the page has a landscape
	 * orientation available.
	 */
	public boolean getShouldUseLandscapeLayoutForThumbnails(){
		// Checked before getPageCount because the remaining tests dereference the issue.
		if (mIssue == null) {
			Log.error("Issue is missing");
			return false;
		}
		return getPageCount() == 1 && getIssue().usesSpreadLayout() && getFirstPage().wantsFullscreenLayout() && getFirstPage().hasPageOrientationForOrientation(Orientation.LANDSCAPE);
	}

	/**
	 * Output the size of the grid thumbnail for the page within this spread.
	 *
	 * @param page One of the pages of this spread
	 * @param orientation The layout orientation of the spread
	 * @return Size of the page within the thumbnail image
	 */
	public Size gridThumbnailSizeForPage(final Page page, final Orientation orientation) {
		Assertions.assertTrue(getIssue() != null);
		// we need at least one valid fallback
		Assertions.assertTrue(getIssue().supportsPortrait() || getIssue().supportsLandscape());

		// The issue's thumbnail bound is fitted first, then the full bound width is kept with the
		// fitted height. This lets frameForPage split the width around the midpoint.
		final Size boundingHalfSize = getIssue().boundingSizeForSpreadGridThumbnailsInOrientation(orientation);

		final Rect boundingRectSpreadSize = frameForBoundingSize(boundingHalfSize, orientation);
		final Size portraitBoundingSize = Size.sizeFromRect(boundingRectSpreadSize);
		Assertions.assertTrue(portraitBoundingSize.width <= boundingHalfSize.width);
		Assertions.assertTrue(portraitBoundingSize.height <= boundingHalfSize.height);

		final Size halfPortraitBoundingSize = new Size(boundingHalfSize.width, portraitBoundingSize.height);

		final Rect portraitRect = frameForPage(page, halfPortraitBoundingSize, orientation, true, false, true, false);

		return Size.sizeFromRect(portraitRect);
	}

	@Override
	public boolean isValidJSON(final JSONObject dictionary) throws JSONParsingException {
		if (!super.isValidJSON(dictionary)) return false;

		// isNull is true both for an absent key and for an explicit JSON null.
		boolean leftPageNull = dictionary.isNull("leftPage");
		boolean rightPageNull = dictionary.isNull("rightPage");

		if (leftPageNull && rightPageNull) {
			Log.error("Dictionary is missing keys 'leftPage' and/or 'rightPage', json: '" + dictionary + "'.");
			return false;
		}

		return true;
	}

	@Override
	public JSONObject jsonRepresentationInternal() throws JSONException {
		JSONObject dictionary = super.jsonRepresentationInternal();

		// Output pages
		if (getLeftPage() != null) {
			dictionary.put("leftPage", getLeftPage().jsonRepresentation());
		}

		if (getRightPage() != null) {
			dictionary.put("rightPage", getRightPage().jsonRepresentation());
		}

		if(hasForcedPageOrientation()) {
			// Written only when forced, so reading it back leaves INVALID in place when the key is
			// absent.
			dictionary.put("forcedPageOrientation", getForcedPageOrientation().toInt());
		}

		// Store index in issue
		dictionary.put("indexInIssue", mIndexInIssue);

		return dictionary;
	}

	@Override
	public ArrayList<String> requiredJSONKeys() {
		ArrayList<String> keys = super.requiredJSONKeys();

		// The page keys are not listed here because one of them may be absent; isValidJSON checks
		// that at least one exists.
		keys.add("indexInIssue");

		return keys;
	}

	public void setIndexInIssue(final int indexInIssue) {
		mIndexInIssue = indexInIssue;
	}

	public void setIssue(Issue issue) {
		this.mIssue = issue;
	}

	public void setLeftPage(final Page leftPage) {
		// The argument must not be null, since the page receives a back-link to this spread.
		mLeftPage = leftPage;
		leftPage.setSpread(this);
	}

	public void setRightPage(final Page rightPage) {
		mRightPage = rightPage;
		rightPage.setSpread(this);
	}

	@Override
	public String toString() {
		final StringBuilder sbuf = new StringBuilder();
		sbuf.append("Spread@");
		sbuf.append(Integer.toHexString(super.hashCode()));
		sbuf.append("{");
		sbuf.append(" indexInIssue=").append(mIndexInIssue);
		// The cast to Object lets the ternary mix an int index with the "none" string.
		sbuf.append(", leftPage=").append(mLeftPage != null ? (Object) mLeftPage.getIndexInIssue() : "none");
		sbuf.append(", rightPage=").append(mRightPage != null ? (Object) mRightPage.getIndexInIssue() : "none");
		sbuf.append(hasForcedPageOrientation() ? ", forcedPageOrientation="+mForcedPageOrientation : "");
		sbuf.append(" }");

		return sbuf.toString();
	}
}
