package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

/**
 * Exposes only the section title view. It has no bindable variables.
 */
public abstract class ArticleBodySubtitle20Binding extends ViewDataBinding {
    @NonNull
    public final ExtendedAppearanceTextView bodySectionTitle;

    public ArticleBodySubtitle20Binding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount, ExtendedAppearanceTextView bodySectionTitle) {
        super(bindingComponent, root_, localFieldCount);
        this.bodySectionTitle = bodySectionTitle;
    }

}
