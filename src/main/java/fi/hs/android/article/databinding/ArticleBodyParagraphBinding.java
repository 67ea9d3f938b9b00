package fi.hs.android.article.databinding;

import android.view.View;

/**
 * Holds the paragraph text view. The subclass constructor fills it.
 */
public abstract class ArticleBodyParagraphBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView paragraph;
    public ArticleBodyParagraphBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView paragraph
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paragraph = paragraph;
    }
}
