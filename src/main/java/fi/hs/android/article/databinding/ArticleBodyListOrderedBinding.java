package fi.hs.android.article.databinding;

import android.view.View;

/**
 * Holds the ordinal and text views. mOrdinal and mParagraph keep the last values passed to the
 * setters.
 */
public abstract class ArticleBodyListOrderedBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView ordinalView;
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView textView;
    public String mOrdinal;
    public CharSequence mParagraph;
    public ArticleBodyListOrderedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView ordinalView
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordinalView = ordinalView;
        this.textView = textView;
    }

    /**
     * Implementations store the value and schedule a rebind of ordinalView.
     */
    public abstract void setOrdinal(String Ordinal);

    public abstract void setParagraph(CharSequence Paragraph);
}
