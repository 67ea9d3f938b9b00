/*
 * Turns reader callbacks into analytics events that carry issue details, and passes them to the
 * configured EventWriter. Every callback first checks that configure has run, then builds its
 * event through eventWithIssueInfo, which looks the issue up by id to fill in product and
 * organization. When page-view duration is enabled, a page navigation event is not written at
 * once. It is held as the single pending event, stamped with its start time. The next navigation,
 * the reading activity's destroy, or logPendingEvents sends it with the elapsed seconds added.
 */
package fi.selbenix.editions.internal.event;

import android.app.Activity;

import fi.selbenix.common.Log;
import fi.selbenix.common.analytics.Event;
import fi.selbenix.editions.internal.catalog.MaggioIssue;
import fi.selbenix.editions.internal.catalog.MaggioIssueByIdProvider;
import fi.selbenix.maggio.reader.AnalyticsListener;

import java.util.Date;
import java.util.UUID;

/**
 * Single shared listener. configure() must run before events are written: the callbacks log and
 * return when it has not.
 */
public enum AnalyticsEventWriter implements AnalyticsListener {
    /**
     * The single enum constant gives one process-wide instance, so every reader callback shares
     * the fields below.
     */
    INSTANCE;

    private EventWriter mEventWriter;
    private MaggioIssueByIdProvider mIssueProvider;

    private static final String KEY_START_TIME = "start_time";
    /**
     * At most one page view waits at a time; while pending it carries a start_time attribute in
     * epoch milliseconds.
     */
    private Event mPendingPageViewEvent;
    private boolean mPageViewIncludesDuration = false;
    private boolean mConfigured = false;

    public void configure(boolean pageViewIncludesDuration, EventWriter eventWriter, MaggioIssueByIdProvider issueProvider) {
        // A repeated call only logs; it still replaces all three settings below.
        if (mConfigured) {
            Log.debug("Already configured.");
        }
        mPageViewIncludesDuration = pageViewIncludesDuration;
        mEventWriter = eventWriter;
        mIssueProvider = issueProvider;
        mConfigured = true;
    }

    /**
     * Closes the pending page view at the current time. A pending event exists only after a
     * configured navigation, so mEventWriter is set whenever this writes.
     */
    public void logPendingEvents() {
        sendPendingPageViewEvent(new Date());
    }

    @Override
    public void onClosedTOC(AnalyticsInfo info, String orientation) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        mEventWriter.write(eventWithIssueInfo("Did close TOC list", info).withAttribute("Orientation", orientation));
    }

    @Override
    public void onDidStartFillingCrossword(
            AnalyticsInfo analyticsInfo,
            int pageNumber, int contentPageNumber, String issuePageTitle,
            String issuePageCategory, String pageAnalyticsID,
            String orientation) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        // Incoming page numbers are zero-based and are sent one-based, so pageNumber 0 becomes
        // "1".
        Event event = eventWithIssueInfo("Did start filling crossword", analyticsInfo)
                .withAttribute("Orientation", orientation)
                .withAttribute("IssuePageNumber", Integer.toString(pageNumber + 1))
                .withAttribute("IssueContentPageNumber", Integer.toString(contentPageNumber + 1))
                .withAttribute("IssuePageTitle", issuePageTitle)
                .withAttribute("IssuePageCategory", issuePageCategory)
                .withAttribute("PageAnalyticsID", pageAnalyticsID);
        mEventWriter.write(event);
    }

    @Override
    public void onIssueReadingActivityDestroy(AnalyticsInfo info) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        // The pending page view is flushed first, so the last page's duration is written before
        // the destroy event.
        sendPendingPageViewEvent(new Date());
        mEventWriter.write(eventWithIssueInfo("Did destroy reading activity", info));
    }

    @Override
    public void onLinkClicked(AnalyticsInfo info, String pageGuid, String url) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        // Unlike the other callbacks, this one writes nothing when info is null, instead of
        // sending an event without issue attributes.
        if (info == null) {
            Log.debug("AnalyticsInfo is missing.");
            return;
        }
        mEventWriter.write(eventWithIssueInfo("Page did open link", info)
                .withAttribute("IssuePageGuid", pageGuid)
                .withAttribute("URL", url));
    }

    @Override
    public void onNavigatedToPage(Activity context, AnalyticsInfo info, int pageNumber, int contentPageNumber, int pageCount, String pageGuid, String pageTitle, String pageCategory, String pageAnalyticsId, String gesture, String orientation) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        Log.verbose("Page number: " + pageNumber);
        // Only this callback passes an Activity to Event.create; the others pass null.
        Event event = eventWithIssueInfo("Did navigate to page", context, info)
                .withAttribute("Gesture", gesture)
                .withAttribute("Orientation", orientation)
                .withAttribute("IssuePageNumber", Integer.toString(pageNumber + 1))
                .withAttribute("IssueContentPageNumber", Integer.toString(contentPageNumber + 1))
                .withAttribute("IssuePageCount", Integer.toString(pageCount))
                .withAttribute("IssuePageGuid", pageGuid)
                .withAttribute("IssuePageTitle", pageTitle)
                .withAttribute("IssuePageCategory", pageCategory)
                .withAttribute("PageAnalyticsID", pageAnalyticsId);
        // Order matters: the previous page's view is closed and sent, then this event becomes the
        // pending one, so it is written only when the user leaves the page. Example: reaching page
        // 3 at 10 s and page 4 at 25 s writes the page 3 event with PageViewDuration 15.
        if (mPageViewIncludesDuration) {
            sendPendingPageViewEvent(new Date());
            addPageViewEvent(event, new Date());
        } else {
            mEventWriter.write(event);
        }
    }

    @Override
    public void onNavigatedToThumbnailGrid(AnalyticsInfo info, String gesture, String orientation) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        Log.verbose("");
        mEventWriter.write(eventWithIssueInfo("Did navigate to page grid view", info)
                .withAttribute("Gesture", gesture)
                .withAttribute("Orientation", orientation));
    }

    @Override
    public void onOpenedTOC(AnalyticsInfo info, String orientation) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        mEventWriter.write(eventWithIssueInfo("Did open TOC list", info).withAttribute("Orientation", orientation));
    }

    @Override
    public void onRotated(AnalyticsInfo info, String orientation) {
        if (!mConfigured) {
            Log.debug("Not configured.");
            return;
        }
        mEventWriter.write(eventWithIssueInfo("Did rotate to orientation", info).withAttribute("Orientation", orientation));
    }

    private Event eventWithIssueInfo(String name, AnalyticsInfo info) {
        return eventWithIssueInfo(name, null, info);
    }

    /**
     * With null info the event carries only its name. UUID.fromString throws
     * IllegalArgumentException for a malformed issue id, and that propagates out of the callback.
     * The product from info wins, and the looked-up issue's product is used only when it is null.
     * Organization comes only from the looked-up issue.
     */
    private Event eventWithIssueInfo(String name, Activity context, AnalyticsInfo info) {
        Event event = Event.create(name, context);
        if (info != null) {
            MaggioIssue issue = mIssueProvider.issue(UUID.fromString(info.getIssueID()));
            String product = info.getProduct();
            if ((product == null) && (issue != null)) {
                product = issue.getProduct();
            }
            String organization = (issue != null) ? issue.getOrganizationTag() : null;
            event = event
                    .withAttribute("ProductName", info.getProductName())
                    .withAttribute("IssueName", info.getIssueTitle())
                    .withAttribute("ProductTag", info.getProductTag())
                    .withAttribute("Product", product)
                    .withAttribute("Organization", organization)
                    .withAttribute("IssueGuid", info.getIssueID())
            ;
        }
        return event;
    }

    private void addPageViewEvent( Event pageViewEvent, Date timeEventStarted ) {
        // The start time is stored as a long millisecond value, which sendPendingPageViewEvent
        // later reads back as a Long.
        mPendingPageViewEvent = pageViewEvent.withAttribute(KEY_START_TIME, timeEventStarted.getTime());
    }

    private void sendPendingPageViewEvent( Date endOfEvent ) {
        // With nothing pending, or no start time on it, the method returns and leaves the pending
        // field as it is.
        if ((mPendingPageViewEvent == null) ||
            (mPendingPageViewEvent.getAttributes() == null) ||
            (!(mPendingPageViewEvent.getAttributes().indexOfKey(KEY_START_TIME) >= 0))) {
            return;
        }
        // The indexOfKey check above guarantees the key exists, so the Long cast and unboxing do
        // not meet null.
        long startTimeOfEventMillis = (Long) mPendingPageViewEvent.getAttributes().getOrDefault(KEY_START_TIME, null);
        // Integer division truncates, so 15,999 ms gives 15 seconds.
        long durationOfEventSeconds = ((endOfEvent.getTime() - startTimeOfEventMillis) / 1000);
        // A negative duration, for example after the clock moves back, leaves the event pending,
        // so a later call with a later time can still send it.
        if (durationOfEventSeconds < 0) {
            Log.warn("Invalid duration: " + durationOfEventSeconds);
            return;
        }
        // The raw start time is removed from the attribute map in place, so it is not sent
        // alongside PageViewDuration.
        mPendingPageViewEvent.getAttributes().remove(KEY_START_TIME);
        mPendingPageViewEvent = mPendingPageViewEvent.withAttribute("PageViewDuration", durationOfEventSeconds);
        mEventWriter.write(mPendingPageViewEvent);
        // Cleared so the same page view cannot be written twice.
        mPendingPageViewEvent = null;
    }
}
