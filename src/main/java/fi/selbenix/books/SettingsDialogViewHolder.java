/*
 * Holds the settings popup's views and repaints them for a chosen font index and theme.
 * updateViews is the entry point: it stores the index, colors the background and labels, gives
 * every button a fresh rounded drawable whose border marks the selection, and scrolls the font row
 * so the selected button is centered but clamped to the row's ends. Widths are zero before the
 * first layout, so the constructor registers a one-shot layout listener that repeats that scroll,
 * using mSelectedFontIndex, once sizes are known. The button arrays must be in the same order as
 * the themes array.
 */
package fi.selbenix.books;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Helpers;

class SettingsDialogViewHolder
{
    private final @NonNull View mContentView;
    private final @NonNull HorizontalScrollView mFontSizeButtonScrollView;
    private final @NonNull LinearLayout mFontSizeButtonContainer;
    private final @NonNull TextView mFontSizeLabel;
    private final @NonNull TextView mThemesLabel;
    private final @NonNull Button[] mFontSizeButtons;
    private final @NonNull Button[] mThemeButtons;
    private final @NonNull Theme[] mThemes;
    /**
     * Corner radii and stroke width are fixed at 3, 6 and 2 dip, converted once to pixels; the
     * stroke is truncated to whole pixels.
     */
    private final float mFontCornerRadius;
    private final float mThemeCornerRadius;
    private final int mStrokeWidth;

    /**
     * Last index passed to updateViews; the first-layout listener reads it, so calling updateViews
     * before the dialog lays out decides the initial scroll position.
     */
    private int mSelectedFontIndex = 0;

    @UiThread
    public SettingsDialogViewHolder(@NonNull View contentView,
                                    @NonNull HorizontalScrollView fontSizeButtonScrollView,
                                    @NonNull LinearLayout fontSizeButtonContainer,
                                    @NonNull TextView  fontSizeLabel,
                                    @NonNull TextView  themesLabel,
                                    @NonNull Button[] fontSizeButtons,
                                    @NonNull Button[] themeButtons,
                                    @NonNull Theme[] themes)
    {
        mContentView = contentView;
        mFontSizeButtonScrollView = fontSizeButtonScrollView;
        mFontSizeButtonContainer = fontSizeButtonContainer;
        mFontSizeLabel = fontSizeLabel;
        mThemesLabel = themesLabel;
        mFontSizeButtons = fontSizeButtons;
        mThemeButtons = themeButtons;
        mThemes = themes;

        Context context = contentView.getContext();
        mFontCornerRadius = Helpers.convertDpToPixels(context, 3f);
        mThemeCornerRadius = Helpers.convertDpToPixels(context, 6f);
        mStrokeWidth = (int) Helpers.convertDpToPixels(context, 2f);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself first so it runs only once; otherwise every later
                // layout pass would snap the row back to the selected button.
                mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                updateFontSizeButtonScrollView(mSelectedFontIndex, /* animateScroll: */ false);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static @NonNull Drawable createButtonBackground(float cornerRadius, int fillColor, int strokeWidth, int strokeColor)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    @UiThread
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void updateFontSizeButtonScrollView(int fontSizeIndex, boolean animateScroll)
    {
        // fontSizeIndex must be a valid position in the font button array, or this line throws
        // ArrayIndexOutOfBoundsException.
        Button selectedView = mFontSizeButtons[fontSizeIndex];

        int containerPaddingLeft = mFontSizeButtonContainer.getPaddingLeft();
        int containerPaddingRight = mFontSizeButtonContainer.getPaddingRight();
        int scrollViewWidth = mFontSizeButtonScrollView.getWidth();
        int containerWidth = mFontSizeButtonContainer.getWidth();

        // Scroll so the button's center lines up with the viewport's center. Example: a viewport
        // 300 pixels wide and a 40-pixel button whose left edge is at 200 give 200 − (300 − 40) /
        // 2 = 70.
        int scrollX = selectedView.getLeft() - (scrollViewWidth - selectedView.getWidth()) / 2;
        // The result is clamped between minus the container's left padding and containerWidth −
        // scrollViewWidth + paddingRight. For example, with a 600-pixel container, a 300-pixel
        // viewport and 10 pixels of right padding, the upper bound is 310. The upper bound is
        // checked only when the lower one did not apply.
        int minScrollX = -containerPaddingLeft;
        if (scrollX < minScrollX)
        {
            scrollX = minScrollX;
        }
        else
        {
            int maxScrollX = containerWidth - scrollViewWidth + containerPaddingRight;
            if (scrollX > maxScrollX)
                scrollX = maxScrollX;
        }

        // The animated path moves the scrollX property from its current value to the target over
        // 200 ms, easing in and out; the other path jumps at once.
        if (animateScroll)
        {
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            int previousScrollX = mFontSizeButtonScrollView.getScrollX();
            ObjectAnimator animator = ObjectAnimator.ofInt(mFontSizeButtonScrollView, "scrollX", previousScrollX, scrollX);
            animator.setDuration(200);
            animator.setInterpolator(interpolator);
            animator.start();
        }
        else
        {
            mFontSizeButtonScrollView.scrollTo(scrollX, 0);
        }
    }

    @UiThread
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void updateFontSizeButtons(int selectedFontSize, @NonNull Theme theme)
    {
        // Every font button is filled with the current theme's page color and always gets a
        // border; selection only swaps the border color.
        for (int i = 0; i < mFontSizeButtons.length; i++)
        {
            Button button = mFontSizeButtons[i];
            boolean isSelected = (i == selectedFontSize);
            button.setBackground(createButtonBackground(mFontCornerRadius, theme.getPageColor(), mStrokeWidth, isSelected ? theme.getSelectedButtonBorderColor() : theme.getButtonBorderColor()));
            button.setTextColor(theme.getTextColor());
        }
    }

    @UiThread
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void updateThemeButtons(@NonNull Theme theme)
    {
        // Theme buttons are matched to themes by position, so the two arrays must have the same
        // length.
        Assertions.assertTrue(mThemeButtons.length == mThemes.length);
        for (int i = 0; i < mThemeButtons.length; i++)
        {
            Button button = mThemeButtons[i];
            Theme buttonTheme = mThemes[i];

            // Selection compares identifiers, because Theme factories return new instances that
            // never match by reference.
            boolean isSelected = buttonTheme.getIdentifier().equals(theme.getIdentifier());
            // Each theme button previews its own theme's page and text colors. Only the selected
            // one gets a border, drawn in the current theme's selected-border color; all others
            // get a zero-width transparent stroke.
            button.setBackground(createButtonBackground(mThemeCornerRadius, buttonTheme.getPageColor(), isSelected ? mStrokeWidth : 0, isSelected ? theme.getSelectedButtonBorderColor() : Color.TRANSPARENT));
            button.setTextColor(buttonTheme.getTextColor());
        }
    }

    @UiThread
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void updateViews(int selectedFontSize, @NonNull Theme theme, boolean animateScroll)
    {
        // The index is stored before anything else so that the pending first-layout listener
        // scrolls to this selection.
        mSelectedFontIndex = selectedFontSize;
        mContentView.setBackgroundColor(theme.getAuxiliaryViewBackgroundColor());
        mFontSizeLabel.setTextColor(theme.getTextColor());
        mThemesLabel.setTextColor(theme.getTextColor());
        updateFontSizeButtons(selectedFontSize, theme);
        updateFontSizeButtonScrollView(selectedFontSize, animateScroll);
        updateThemeButtons(theme);
    }
}
