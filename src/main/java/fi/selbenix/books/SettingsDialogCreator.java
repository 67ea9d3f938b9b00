/*
 * Builds the reader's settings popup. It inflates book_settings_layout, fills its two containers
 * with square buttons created in code (a row of "Aa" font-size buttons and a row of theme
 * buttons), and pins the window to the top of the screen. It returns the dialog together with a
 * SettingsDialogViewHolder that wraps those views. Clicks only forward a zero-based index or a
 * Theme to the caller's Listener; nothing here marks a selection or colors the buttons, so the
 * caller must call updateViews on the returned holder. The same themes array drives the buttons
 * and goes to the holder, so theme button i always belongs to themes[i].
 */
package fi.selbenix.books;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

class SettingsDialogCreator
{
    /**
     * Pairs the dialog with the holder that recolors its views; the private constructor lets only
     * createSettingsDialog build one.
     */
    public static class Result
    {
        public final @NonNull Dialog dialog;
        public final @NonNull SettingsDialogViewHolder viewHolder;

        private Result(@NonNull Dialog dialog, @NonNull SettingsDialogViewHolder viewHolder)
        {
            this.dialog = dialog;
            this.viewHolder = viewHolder;
        }
    }

    /**
     * Both callbacks run from button click handlers; the font size arrives as the button's
     * zero-based position, not as a text size.
     */
    public interface Listener
    {
        void onSelectedFontSize(int sizeValue);
        void onSelectedTheme(@NonNull Theme theme);
    }

    /**
     * Font button i shows its caption at 11 + 2·i dip, so the fifth button (i = 4) uses 19 dip;
     * theme buttons all use 13 dip.
     */
    private static final float SMALLEST_FONT_SIZE = 11f;
    private static final float THEME_FONT_SIZE = 13f;

    /**
     * Sizes are in dip and are converted to whole pixels per screen density before use; the size
     * is applied to both width and height, so every button is square.
     */
    private static final int FONT_BUTTON_SIZE_DIP = 40;
    private static final int THEME_BUTTON_SIZE_DIP = 70;
    private static final int FONT_BUTTON_PADDING_DIP = 2;
    private static final int THEME_BUTTON_PADDING_DIP = 4;

    /**
     * The dialog is returned unshown; the caller decides when to show it. dialogYOffset is in
     * pixels and fontSizeButtonCount sets both the number of font buttons and the range of indexes
     * reported to onSelectedFontSize.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressWarnings({"ConstantConditions"})
    @SuppressLint({"setTextI18n", "RtlHardcoded"})
    public static @NonNull Result createSettingsDialog(@NonNull Context context,
                                                 @NonNull Theme[] themes,
                                                 int dialogYOffset,
                                                 int fontSizeButtonCount,
                                                 boolean centerDialog,
                                                 @NonNull Listener listener)
    {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = View.inflate(context, R.layout.book_settings_layout, null);
        HorizontalScrollView fontSizeButtonScrollView = rootView.findViewById(R.id.fontSizeButtonScrollView);
        LinearLayout fontSizeButtonContainer = rootView.findViewById(R.id.fontSizeButtonContainer);
        // Buttons are appended after any children the layout already places in the container, in
        // index order, so the visual order matches the reported index.
        Button[] fontButtons = createFontSizeButtons(fontSizeButtonContainer, fontSizeButtonCount, listener);

        LinearLayout themeButtonContainer = rootView.findViewById(R.id.themeButtonContainer);
        Button[] themeButtons = createThemeButtons(context.getResources(), themeButtonContainer, themes, listener);

        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing FLAG_DIM_BEHIND keeps the content behind the popup at full brightness while
            // the dialog is open.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            @SuppressWarnings("UnnecessaryLocalVariable")
            int horizontalGravity = centerDialog
                    ? Gravity.CENTER_HORIZONTAL
                    : Gravity.RIGHT;
            // With TOP gravity, y is measured down from the top edge, and the popup is either
            // centered horizontally or flush to the right edge.
            layoutParams.gravity = Gravity.TOP | horizontalGravity;
            layoutParams.y = dialogYOffset;
            window.setAttributes(layoutParams);
        }

        SettingsDialogViewHolder viewHolder =
                new SettingsDialogViewHolder(rootView,
                                             fontSizeButtonScrollView,
                                             fontSizeButtonContainer,
                                             rootView.findViewById(R.id.fontSizeLabel),
                                             rootView.findViewById(R.id.themesLabel),
                                             fontButtons,
                                             themeButtons,
                                             themes);
        return new Result(dialog, viewHolder);
    }

    /**
     * Shared styling for both button kinds. Removing the transformation method keeps the caption's
     * case, so it shows "Aa" instead of "AA". Zeroing the padding and minimum sizes lets the fixed
     * square layout size win over the platform's default minimum button size. Removing the state
     * list animator drops the press elevation animation. Margins go on both sides, so neighbouring
     * buttons sit 2·paddingPixels apart.
     */
    private static @NonNull Button getButton(@NonNull Context context, @NonNull String caption, int sizePixels, int paddingPixels, float fontSize)
    {
        Button button = new Button(context);
        button.setText(caption);
        button.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        button.setTransformationMethod(null);
        button.setPadding(0, 0, 0, 0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        // Dip units ignore the user's font scale setting, so the text always fits the fixed-size
        // button.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        button.setStateListAnimator(null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizePixels, sizePixels);
        layoutParams.setMargins(paddingPixels, 0, paddingPixels, 0);
        button.setLayoutParams(layoutParams);

        return button;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static @NonNull Button[] createFontSizeButtons(@NonNull LinearLayout containerView, int count, Listener listener)
    {
        Context context = containerView.getContext();
        // The cast truncates, so a converted size of 87.5 pixels becomes 87.
        int sizePixels = (int) Helpers.convertDpToPixels(context, FONT_BUTTON_SIZE_DIP);
        int paddingPixels = (int) Helpers.convertDpToPixels(context, FONT_BUTTON_PADDING_DIP);

        Button[] fontButtons = new Button[count];

        for (int i = 0; i < count; i++)
        {
            // Example: with a count of 3, the buttons use 11, 13 and 15 dip.
            float buttonFontPoints = SMALLEST_FONT_SIZE + 2f * i;
            Button fontButton = getButton(context, "Aa", sizePixels, paddingPixels, buttonFontPoints);
            // A final copy of the loop index is captured by the click handler, so each button
            // reports its own position from 0 to count − 1.
            final int sizeValue = i;
            fontButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onSelectedFontSize(sizeValue);
                }
            });
            containerView.addView(fontButton);
            fontButtons[i] = fontButton;
        }

        return fontButtons;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static @NonNull Button[] createThemeButtons(@NonNull Resources resources, @NonNull LinearLayout containerView, @NonNull Theme[] themes, Listener listener)
    {
        Context context = containerView.getContext();
        int sizePixels = (int) Helpers.convertDpToPixels(context, THEME_BUTTON_SIZE_DIP);
        int paddingPixels = (int) Helpers.convertDpToPixels(context, THEME_BUTTON_PADDING_DIP);

        Button[] themeButtons = new Button[themes.length];
        for (int i = 0; i < themes.length; i++)
        {
            // The theme is copied to a final local so that the click handler passes this exact
            // instance to onSelectedTheme.
            final Theme theme = themes[i];
            Button themeButton = getButton(context, getNameForTheme(resources, theme), sizePixels, paddingPixels, THEME_FONT_SIZE);
            themeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onSelectedTheme(theme);
                }
            });

            containerView.addView(themeButton);
            themeButtons[i] = themeButton;
        }

        return themeButtons;
    }

    /**
     * Finds the caption by comparing identifiers with freshly built copies of the four built-in
     * themes; identity comparison would fail because each factory call returns a new Theme. An
     * unrecognised identifier is logged and used as the caption itself.
     */
    private static @NonNull String getNameForTheme(@NonNull Resources resources, @NonNull Theme theme)
    {
        String identifier = theme.getIdentifier();
        if (identifier.equals(Theme.white(resources).getIdentifier()))
            return resources.getString(R.string.theme_name_white);
        if (identifier.equals(Theme.sepia(resources).getIdentifier()))
            return resources.getString(R.string.theme_name_sepia);
        if (identifier.equals(Theme.dark(resources).getIdentifier()))
            return resources.getString(R.string.theme_name_dark);
        if (identifier.equals(Theme.black(resources).getIdentifier()))
            return resources.getString(R.string.theme_name_black);
        Log.error("Unknown theme '" + identifier + "', '" + theme + "'.");
        return identifier;
    }

};
