/*
 * Forwards each reader UI event to every registered ReaderUiEventListener in the order they were
 * added, so the reader can be given a single listener while several receive its events. Listeners
 * are held strongly and de-duplicated with equals.
 */
package fi.selbenix.books;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ReaderUiEventMultiListener implements ReaderUiEventListener {
    private final ArrayList<ReaderUiEventListener> mReaderUiEventListeners = new ArrayList<>();

    public ReaderUiEventMultiListener() {}

    @NonNull
    private List<ReaderUiEventListener> getListenersCopy() {
        return new ArrayList<>(mReaderUiEventListeners);
    }

    public void addListener(@NonNull final ReaderUiEventListener listener) {
        // contains uses equals, so a listener equal to one already stored is ignored.
        if (mReaderUiEventListeners.contains(listener)) {
            return;
        }

        mReaderUiEventListeners.add(listener);
    }

    @Override
    public void onDismissed(@NonNull final Book book) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onDismissed(book);
        }
    }

    @Override
    public void onFontSizeChanged(@NonNull final Book book, int fontSize) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onFontSizeChanged(book, fontSize);
        }
    }

    @Override
    public void onLayoutChanged(@NonNull final Book book, @NonNull final Orientation orientation, int screenWidth, int screenHeight) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onLayoutChanged(book, orientation, screenWidth, screenHeight);
        }
    }

    @Override
    public void onNavigatedToPage(@NonNull final Activity activity, @NonNull final Book book, int pageNumber, int pageCount) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onNavigatedToPage(activity, book, pageNumber, pageCount);
        }
    }

    @Override
    public void onPresented(@NonNull final Book book, @NonNull final String theme, @NonNull final Orientation orientation) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onPresented(book, theme, orientation);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Book book, @NonNull String theme) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onThemeChanged(book, theme);
        }
    }

    @Override
    public void onTocClosed(@NonNull final Book book) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onTocClosed(book);
        }
    }

    @Override
    public void onTocOpened(@NonNull final Book book) {
        for (ReaderUiEventListener listener : getListenersCopy()) {
            listener.onTocOpened(book);
        }
    }

    public void removeListener(@NonNull final ReaderUiEventListener listener) {
        // Removes the first equal entry; removing a listener that was never added does nothing.
        mReaderUiEventListeners.remove(listener);
    }

    public void setAnalyticsExtraAttributes(@Nullable Map<String, Object> extraAnalyticsAttributes) {
        // Only listeners that are BillingAnalyticsLogger instances receive the attributes, and the
        // others are skipped; a null map is passed on unchanged.
        for (ReaderUiEventListener listener : getListenersCopy()) {
            if (listener instanceof BillingAnalyticsLogger) {
                BillingAnalyticsLogger billingAnalyticsLogger = (BillingAnalyticsLogger)listener;

                billingAnalyticsLogger.setExtraAttributes(extraAnalyticsAttributes);
            }
        }

    }
}
