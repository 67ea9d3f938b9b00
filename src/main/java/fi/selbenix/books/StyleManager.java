/*
 * Keeps the reader's current theme and font size in memory and stores them in SharedPreferences
 * under two keys, restoring both when constructed. The setters skip the write when the value is
 * unchanged, and they persist with apply(), which updates the in-memory preferences at once and
 * writes to disk in the background. A saved theme identifier that matches no known theme falls
 * back to the default theme.
 */
package fi.selbenix.books;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

class StyleManager
{
    private static final String THEME_IDENTIFIER_KEY = "RichieBooksThemeIdentifier";
    private static final String FONT_SIZE_KEY = "RichieBooksFontSize";

    public SharedPreferences mSharedPreferences;
    public Resources mResources;
    private Theme          mTheme;
    private int            mFontSize; // Font size as defined in `BookLayoutSpec`.

    @SuppressWarnings("all")
    public StyleManager(@NonNull SharedPreferences sharedPreferences,
                        @NonNull Context context)
    {
        mSharedPreferences = sharedPreferences;
        mResources = context.getResources();

        // With nothing saved, the lookup uses the default theme's identifier.
        String themeIdentifier = mSharedPreferences.getString(THEME_IDENTIFIER_KEY, Theme.getDefaultTheme(mResources).getIdentifier());
        // A missing font size reads as 5, and the stored integer then passes through
        // BookLayoutSpec.fontSizeFromInt before use.
        int fontSizeValue = mSharedPreferences.getInt(FONT_SIZE_KEY, 5);

        Theme theme = Theme.getThemeWithIdentifier(themeIdentifier, mResources);
        mTheme = (theme != null) ? theme : Theme.getDefaultTheme(mResources);
        mFontSize = BookLayoutSpec.fontSizeFromInt(fontSizeValue);
    }

    @AnyThread
    public int getFontSize()
    {
        return mFontSize;
    }

    @AnyThread
    public @NonNull Theme getTheme()
    {
        return mTheme;
    }

    @AnyThread
    public void setFontSize(int fontSize)
    {
        // The value is stored as given; it does not pass through fontSizeFromInt as it does on
        // restore.
        if (mFontSize == fontSize)
            return;

        mFontSize = fontSize;
        mSharedPreferences.edit().putInt(FONT_SIZE_KEY, mFontSize).apply();
    }

    @AnyThread
    public void setTheme(@NonNull Theme theme)
    {
        // Themes are compared by identifier because factory methods build new instances on each
        // call.
        if (mTheme.getIdentifier().equals(theme.getIdentifier()))
            return;

        mTheme = theme;
        mSharedPreferences.edit().putString(THEME_IDENTIFIER_KEY, mTheme.getIdentifier()).apply();
    }

    /**
     * Callback meant for the UI thread; this class holds no listener and never calls it.
     */
    public interface Listener
    {
        @UiThread
        void onStyleChanged();
    }
}
