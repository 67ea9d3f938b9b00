package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

/**
 * Holds the frame and the two error text views of the total HTML layout, plus a bindable top
 * padding that the subclass applies to the frame.
 */
public abstract class ArticleContentTotalHtmlBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout frame;
    @NonNull
    public final ExtendedAppearanceTextView totalHtmlError;
    @NonNull
    public final ExtendedAppearanceTextView totalHtmlOfflineError;

    /**
     * Set this through setTopPadding, which marks it dirty. Assigning the field directly does not
     * trigger a rebind.
     */
    @Bindable
    public int mTopPadding;

    public ArticleContentTotalHtmlBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout frame, ExtendedAppearanceTextView totalHtmlError,
            ExtendedAppearanceTextView totalHtmlOfflineError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.totalHtmlError = totalHtmlError;
        this.totalHtmlOfflineError = totalHtmlOfflineError;
    }

    public abstract void setTopPadding(int topPadding);
}
