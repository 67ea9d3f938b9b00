/*
 * Turns page navigation into ad display opportunity events for the issue's ad slot. It remembers
 * the last spread index seen and logs only when a left or right swipe reaches a different spread.
 * Swiping forward from a spread marked noAdsAfter, or backward onto one, suppresses the event. All
 * other analytics callbacks are ignored.
 */
package fi.selbenix.maggio.reader;

import android.app.Activity;

import fi.selbenix.ads.AdManager;
import fi.selbenix.maggio.reader.model.view.IssueViewModel;
import fi.selbenix.maggio.reader.model.view.SpreadViewModel;

/**
 * Logs an ad display opportunity when the user swipes to another spread, unless the spread
 * being left or entered disallows ads after it.
 */
class AdInventoryEventLogger implements AnalyticsListener {
    private final IssueViewModel mIssue;
    private final AdManager mAdManager;
    /**
     * -1 marks that no spread has been seen yet. The first navigation therefore counts as a change
     * and skips the noAdsAfter checks.
     */
    private int mCurrentSpreadIndex = -1;

    public AdInventoryEventLogger(final IssueViewModel issue, final AdManager adManager) {
        mIssue = issue;
        mAdManager = adManager;
    }
    @Override
    public void onNavigatedToPage(final Activity activity, final AnalyticsInfo analyticsInfo, final int pageNumberInIssue,
        final int contentPageInIssue, final int pagesInIssue, final String pageGuid,
        final String pageTitle, final String pageCategory, final String pageAnalyticsID, final String navigationType, final String orientationType) {

        // Don't bother if there is no slot for ads
        if (mIssue.getAdSlotName() == null) {
            return;
        }

        // The index is updated before the swipe check. Taps and jumps still move the baseline that
        // the next swipe is compared with.
        SpreadViewModel spread = mIssue.getPage(pageNumberInIssue).getSpread();
        final boolean isDifferentSpread = mCurrentSpreadIndex != spread.getIndexInIssue();
        final int previousIndex = mCurrentSpreadIndex;
        mCurrentSpreadIndex = spread.getIndexInIssue();
        if (!isDifferentSpread) {
            return;
        }
        boolean isSwipe = "leftswipe".equals(navigationType) || "rightswipe".equals(navigationType);
        if (!isSwipe) {
            return;
        }

        // Example: a swipe from spread 3 to spread 4 is blocked when spread 3 has noAdsAfter. A
        // swipe back from 4 to 3 is blocked by the same flag on spread 3. The boundary after that
        // spread thus never yields an event in either direction.
        if (previousIndex >= 0	&& previousIndex < mIssue.spreadCount()) {
            SpreadViewModel previousSpread = mIssue.getSpread(previousIndex);
            if (mCurrentSpreadIndex > previousIndex && previousSpread.noAdsAfter()) {
                return;
            }
            if (mCurrentSpreadIndex < previousIndex && spread.noAdsAfter()) {
                return;
            }
        }
        mAdManager.logAdDisplayOpportunityEvent(mIssue.getAdSlotName());
    }

    @Override
    public void onNavigatedToThumbnailGrid(final AnalyticsInfo analyticsInfo, final String gestureType, final String orientation) {

    }

    @Override
    public void onClosedTOC(AnalyticsInfo analyticsInfo, String orientation) {

    }

    @Override
    public void onOpenedTOC(AnalyticsInfo analyticsInfo, String orientation) {

    }

    @Override
    public void onLinkClicked(AnalyticsInfo analyticsInfo, String pageId, String url) {

    }

    @Override
    public void onRotated(final AnalyticsInfo analyticsInfo, final String orientation) {

    }

    @Override
    public void onDidStartFillingCrossword(AnalyticsInfo analyticsInfo, int pageNumberInIssue,
                                           int contentPageInIssue, String pageTitle, String pageCategory, String pageAnalyticsID,
                                           String orientation) {

    }

    @Override
    public void onIssueReadingActivityDestroy(final AnalyticsInfo analyticsInfo) {

    }

}
