/*
 * Holds a reader color scheme identified by a string, with getters only and no setters. Four
 * built-in themes come from static factories that read their colors from resources on every call,
 * so each call returns a new instance, and themes are matched by getIdentifier rather than by
 * reference. getThemes lists them in the fixed order white, sepia, dark, black.
 * getThemeWithIdentifier searches that list and returns null for an unknown identifier, and
 * getDefaultTheme is white. Colors are packed ARGB ints as returned by ResourcesCompat.getColor.
 */
package fi.selbenix.books;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

class Theme
{
    /**
     * The identifier is the key saved to preferences by StyleManager and the value compared to
     * decide which theme is selected.
     */
    private String                mIdentifier;
    private int                   mTextColor;
    private int                   mPageColor;
    private int                   mInactiveColor;
    private int                   mAuxiliaryViewBackgroundColor;
    private int                   mButtonBorderColor;
    private int                   mSelectedButtonBorderColor;
    private int                   mControlTintColor;
    private int                   mTocEntryTitleColor;

    /**
     * Every color is an int passed by position, so swapping two arguments still compiles; the
     * factories below must keep this parameter order.
     */
    public Theme(String identifier,
                  int textColor,
                  int pageColor,
                  int inactiveColor,
                  int auxiliaryViewBackgroundColor,
                  int buttonBorderColor,
                  int selectedButtonBorderColor,
                  int controlTintColor,
                  int tocEntryTitleColor)
    {
        mTextColor = textColor;
        mIdentifier = identifier;
        mPageColor = pageColor;
        mInactiveColor = inactiveColor;
        mAuxiliaryViewBackgroundColor = auxiliaryViewBackgroundColor;
        mButtonBorderColor = buttonBorderColor;
        mSelectedButtonBorderColor = selectedButtonBorderColor;
        mControlTintColor = controlTintColor;
        mTocEntryTitleColor = tocEntryTitleColor;
    }

    public @NonNull String getIdentifier()
    {
        return mIdentifier;
    }

    public int getTextColor()
    {
        return mTextColor;
    }

    public int getPageColor()
    {
        return mPageColor;
    }

    public int getInactiveColor()
    {
        return mInactiveColor;
    }

    public int getAuxiliaryViewBackgroundColor()
    {
        return mAuxiliaryViewBackgroundColor;
    }

    public int getButtonBorderColor(){ return mButtonBorderColor; }

    public int getSelectedButtonBorderColor(){ return mSelectedButtonBorderColor; }

    public int getControlTintColor()
    {
        return mControlTintColor;
    }

    public int getTocEntryTitleColor() {
        return mTocEntryTitleColor;
    }

    /**
     * Builds a new array of four new instances on each call, in the order white, sepia, dark,
     * black.
     */
    public static @NonNull Theme[] getThemes(@NonNull Resources resources)
    {
        return new Theme[] {
            white(resources),
            sepia(resources),
            dark(resources),
            black(resources),
        };
    }

    /**
     * White is also the fallback StyleManager uses when no saved identifier matches.
     */
    public static @NonNull Theme getDefaultTheme(@NonNull Resources resources)
    {
        return white(resources);
    }

    /**
     * Linear, case-sensitive search over the four built-in themes; an identifier such as "gray" or
     * "White" returns null.
     */
    public static @Nullable Theme getThemeWithIdentifier(@NonNull String identifier, @NonNull Resources resources)
    {
        for (Theme theme : getThemes(resources))
        {
            if (theme.getIdentifier().equals(identifier))
            {
                return theme;
            }
        }

        return null;
    }

    /**
     * Passing a null Resources.Theme resolves each color without theme attributes. Identifiers
     * such as "white" are saved in preferences, so renaming one makes a previously saved choice
     * fall back to the default theme.
     */
    @SuppressWarnings({"deprecation"})
    public static @NonNull Theme white(@NonNull Resources resources)
    {
        return new Theme("white",
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhiteText, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhitePage, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhiteInactive, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhiteAuxiliaryViewBackground, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhiteButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhiteSelectedButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhiteControlTint, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeWhiteTocEntryTitle, null));
    }

    /**
     * Same constructor argument order as white, reading the Sepia color resources, with identifier
     * "sepia".
     */
    @SuppressWarnings({"deprecation"})
    public static @NonNull Theme sepia(@NonNull Resources resources)
    {
        return new Theme("sepia",
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaText, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaPage, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaInactive, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaAuxiliaryViewBackground, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaSelectedButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaControlTint, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeSepiaTocEntryTitle, null));
    }

    /**
     * Same constructor argument order as white, reading the Dark color resources, with identifier
     * "dark".
     */
    @SuppressWarnings({"deprecation"})
    public static @NonNull Theme dark(@NonNull Resources resources)
    {
        return new Theme("dark",
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkText, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkPage, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkInactive, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkAuxiliaryViewBackground, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkSelectedButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkControlTint, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeDarkTocEntryTitle, null));
    }

    /**
     * Same constructor argument order as white, reading the Black color resources, with identifier
     * "black".
     */
    @SuppressWarnings({"deprecation"})
    public static @NonNull Theme black(@NonNull Resources resources)
    {
        return new Theme("black",
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackText, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackPage, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackInactive, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackAuxiliaryViewBackground, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackSelectedButtonBorder, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackControlTint, null),
                         ResourcesCompat.getColor(resources, R.color.booksReaderThemeBlackTocEntryTitle, null));
    }
}
