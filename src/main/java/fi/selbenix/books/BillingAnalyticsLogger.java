/*
 * Tracks the current page and page count of each presented book by GUID. It sends a book
 * page-display analytics event through AdManager only when the reader moves forward exactly one
 * page while the page count stays the same. onPresented must come first to create the state,
 * layout changes update it without logging, and onDismissed discards it. Navigation for a book
 * with no state is sent as an error report instead. Caller-supplied extra attributes are merged
 * into every event.
 */
package fi.selbenix.books;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Guid;
import fi.selbenix.common.Log;
import fi.selbenix.common.utils.RichieErrorReporting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logs billing and analytics related events when it receives information about a {@link fi.selbenix.books.Book}
 */
class BillingAnalyticsLogger implements ReaderUiEventListener {

    /**
     * Presenting the same GUID again replaces its state with a fresh one in which the page is
     * unknown.
     */
    private final HashMap<Guid, BookState> mStates;
    private final AdManager mAdManager;

    // Extra attributes that will be logged along with the page display event.
    private Map<String, Object> mExtraAttributes;

    public BillingAnalyticsLogger(@NonNull AdManager adManager) {
        mAdManager = adManager;
        mStates = new HashMap<>();
    }

    @Override
    public void onPresented(@NonNull Book book, @Nullable String themeIdentifier, @NonNull Orientation orientation) {
        mStates.put(book.getGuid(), new BookState());
    }

    @Override
    public void onLayoutChanged(@NonNull Book book, @NonNull Orientation orientation, int pageNumber, int pageCount) {
        final Guid guid = book.getGuid();
        BookState state = mStates.get(guid);
        if (state == null) {
            // This should never happen since the state is set at the "onPresented" call.
            Log.warn("No state available for GUID: " + guid);
            return;
        }
        // Layout changes update the state without logging, so a reflow that shifts the page number
        // is not counted as a page turn.
        state.currentPageNumber = pageNumber;
        state.currentPageCount = pageCount;
    }

    @Override
    public void onFontSizeChanged(@NonNull Book book, int fontSize) {
        /* Not implemented */
    }

    @Override
    public void onThemeChanged(@NonNull Book book, @Nullable String themeIdentifier) {
        /* Not implemented */
    }

    @Override
    public void onTocOpened(@NonNull Book book) {
        /* Not implemented */
    }

    @Override
    public void onTocClosed(@NonNull Book book) {
        /* Not implemented */
    }

    @Override
    public void onNavigatedToPage(@NonNull Activity activity, @NonNull Book book, int pageNumber, int pageCount) {
        final Guid guid = book.getGuid();
        BookState state = mStates.get(guid);
        if (state == null) {
            // This should never happen since the state should be set at the "onPresented" call.
            Log.warn("No state available for GUID on navigation event: " + guid);

            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("GUID", guid.toString());
            RichieErrorReporting.INSTANCE.sendErrorReport("No state available on navigation event", "Extra info", extraInfo);
            return;
        }
        // Example: if the state holds page 4 of 120, navigating to page 5 of 120 logs an event.
        // Skipping to 6, going back to 3, or arriving at 5 of 118 after a count change logs
        // nothing. Right after onPresented the values are still -1, so nothing is logged.
        if (state.hasCurrentPage() && state.currentPageCount == pageCount) {
            boolean movedToNextPage = state.currentPageNumber + 1 == pageNumber;
            if (movedToNextPage) {
                logPageDisplayEvent(book, pageCount);
            }
        }
        // Update the state.
        state.currentPageNumber = pageNumber;
        // The state is updated on every navigation, so the next comparison uses the latest page.
        state.currentPageCount = pageCount;
    }

    @Override
    public void onDismissed(@NonNull Book book) {
        mStates.remove(book.getGuid());
    }

    /**
     * The map is stored as given, not copied, so later changes the caller makes to it appear in
     * subsequent events.
     */
    public void setExtraAttributes(Map<String, Object> extraAttributes) {
        mExtraAttributes = extraAttributes;
    }

    /**
     * Emit to AppData the analytics page-displayed event.
     */
    private void logPageDisplayEvent(Book book, int pageCount) {
        try {
            JSONArray path = new JSONArray();
            path.put("page");
            path.put("display");
            JSONObject attributes = new JSONObject();
            attributes.put("guid", book.getGuid().toString());
            attributes.put("pages", pageCount);
            Map<String, Object> extraAttributes = mExtraAttributes;
            if (extraAttributes != null) {
                for (String key : extraAttributes.keySet()) {
                    // These attributes are added after guid and pages, so a key named guid or
                    // pages overwrites the built-in value.
                    attributes.put(key, extraAttributes.get(key));
                }
            }

            mAdManager.addAnalyticsEvent("book", path, attributes);

        } catch (Exception e) {
            // JSON or AdManager failures are logged and reported, never thrown back to the reader
            // UI caller.
            Log.error("Cannot log page display event", e);
            RichieErrorReporting.INSTANCE.sendErrorReport(e);
        }
    }

    public class BookState {
        /**
         * -1 marks a value as not yet known; hasCurrentPage requires both values to be known.
         */
        public int currentPageNumber = -1;
        public int currentPageCount = -1;

        public boolean hasCurrentPage() {
            return currentPageNumber != -1 && currentPageCount != -1;
        }
    }
}
