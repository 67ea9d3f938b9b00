/*
 * Holds a toolbar with its contents button, title label and settings button, recolours them from a
 * Theme, and shows or hides the toolbar by fading its alpha over 200 ms. Visibility is read back
 * from the alpha itself, so no separate flag is kept.
 */
package fi.selbenix.books;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

class ActionBarViewHolder {
	private static final int ACTION_BAR_FADE_DURATION_MILLIS = 200;

	private final Toolbar mActionBar;
	private final ImageButton mTocButton;
	private final TextView mTitleLabel;
	private final TextView mSettingsButton;

	public ActionBarViewHolder(final Toolbar actionBar,
	                           final ImageButton tocButton,
	                           final TextView titleLabel,
	                           final TextView settingsButton) {
		mActionBar = actionBar;
		mTocButton = tocButton;
		mTitleLabel = titleLabel;
		mSettingsButton = settingsButton;
	}

	//region Helper

	private static SpannableString coloredString(final String string, final int color) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new ForegroundColorSpan(color), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private boolean isActionBarVisible() {
		// Because of the 0.1 threshold, a bar still fading out counts as visible: toggling at
		// alpha 0.5 keeps fading it out, while toggling at 0.05 fades it back in.
		return this.mActionBar.getAlpha() > 0.1;
	}

	//endregion

	public int getActionBarHeight() {
		return this.mActionBar.getHeight();
	}

	public void toggleActionBarVisibility() {
		this.toggleActionBarVisibility(!this.isActionBarVisible());
	}

	public void updateViews(final Theme theme, final String title) {
		this.mActionBar.setBackground(new ColorDrawable(theme.getAuxiliaryViewBackgroundColor()));
		// The title is set and recoloured only while the label is visible, so a hidden label keeps
		// its old text.
		if (mTitleLabel.getVisibility() == View.VISIBLE) {
			this.mTitleLabel.setText(coloredString(title, theme.getInactiveColor()));
		}
		this.mTocButton.setColorFilter(theme.getControlTintColor());
		this.mSettingsButton.setTextColor(theme.getControlTintColor());
	}

	public void toggleActionBarVisibility(final boolean visible) {
		// Only alpha changes, so the toolbar keeps its layout space when faded out.
		this.mActionBar.animate().alpha(visible ? 1f : 0f).setDuration(ACTION_BAR_FADE_DURATION_MILLIS);
	}
}
