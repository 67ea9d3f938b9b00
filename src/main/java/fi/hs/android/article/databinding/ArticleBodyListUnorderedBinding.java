package fi.hs.android.article.databinding;

import android.view.View;

/**
 * Holds only the text view. mParagraph keeps the last paragraph passed to the setter.
 */
public abstract class ArticleBodyListUnorderedBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView textView;
    public CharSequence mParagraph;
    public ArticleBodyListUnorderedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView ordinalView
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    /**
     * Implementations store the text and schedule a rebind of textView.
     */
    public abstract void setParagraph(CharSequence Paragraph);
}
