package fi.hs.android.article.databinding;

import android.view.View;

/**
 * Holds the blockquote text view and the divider. The subclass constructor fills them from the
 * bindings array.
 */
public abstract class ArticleBodyBlockquoteBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView blockquote;
    public final View divider;
    public ArticleBodyBlockquoteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView blockquote
        , View divider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blockquote = blockquote;
        this.divider = divider;
    }
}
