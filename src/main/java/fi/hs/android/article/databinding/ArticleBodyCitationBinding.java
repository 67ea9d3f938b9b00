package fi.hs.android.article.databinding;

import android.view.View;

/**
 * Holds the citation text view. The subclass constructor fills it.
 */
public abstract class ArticleBodyCitationBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView citation;
    public ArticleBodyCitationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView citation
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.citation = citation;
    }
}
