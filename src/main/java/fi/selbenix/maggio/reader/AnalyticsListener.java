package fi.selbenix.maggio.reader;

import android.app.Activity;

import java.util.Date;

/**
 * Told what the reader does in an issue, for analytics. Callers inside the reader may pass a null
 * analyticsInfo; the presentation's facade fills in its own.
 */
public interface AnalyticsListener {
    /**
     * The issue an event belongs to.
     */
    interface AnalyticsInfo {
        String getIssueID();

        String getIssueTitle();

        String getProductTag();

        Date getPublishDate();

        String getProduct();

        String getProductName();
    }

    void onDidStartFillingCrossword(AnalyticsInfo analyticsInfo, int pageNumber, int contentPageNumber,
                                    String pageTitle, String pageCategory, String pageID, String orientation);

    void onNavigatedToPage(Activity activity, AnalyticsInfo analyticsInfo, int pageNumber, int contentPageNumber,
                           int pagesCount, String pageID, String pageTitle, String pageCategory, String pageIdent,
                           String gesture, String orientation);

    void onNavigatedToThumbnailGrid(AnalyticsInfo analyticsInfo, String gesture, String orientation);

    void onLinkClicked(AnalyticsInfo analyticsInfo, String pageID, String url);

    void onIssueReadingActivityDestroy(AnalyticsInfo analyticsInfo);

    void onRotated(AnalyticsInfo analyticsInfo, String orientation);

    void onOpenedTOC(AnalyticsInfo analyticsInfo, String orientation);

    void onClosedTOC(AnalyticsInfo analyticsInfo, String orientation);
}
