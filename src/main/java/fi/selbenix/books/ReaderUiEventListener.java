package fi.selbenix.books;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Receives the events of the reading UI: presenting and dismissing a book, layout, page, font,
 * theme and table of contents changes.
 */
public interface ReaderUiEventListener {
    enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    void onPresented(@NonNull Book book, @NonNull String themeIdentifier, @NonNull Orientation orientation);

    void onDismissed(@NonNull Book book);

    void onLayoutChanged(@NonNull Book book, @NonNull Orientation orientation, int pageNumber, int pageCount);

    void onNavigatedToPage(@NonNull Activity activity, @NonNull Book book, int pageNumber, int pageCount);

    void onFontSizeChanged(@NonNull Book book, int fontSize);

    void onThemeChanged(@NonNull Book book, @NonNull String themeIdentifier);

    void onTocOpened(@NonNull Book book);

    void onTocClosed(@NonNull Book book);
}
