/*
 * Base type for an ordered list item binding with an ordinal text view and a paragraph text view.
 * It keeps the two bound values, mOrdinal and mParagraph, and declares setters that a subclass
 * implements to store a value and schedule a rebind. The getters return the stored values without
 * reading the views. The inflate overloads resolve the article_body_list_ordered layout through
 * DataBindingUtil, using the default component when none is given.
 */
package fi.hs.android.article.databinding;

import android.view.View;

public abstract class ArticleBodyListOrderedBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView ordinalView;
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView textView;
    /**
     * Last value passed to setOrdinal; null until one is set.
     */
    public String mOrdinal;
    /**
     * Last value passed to setParagraph. It is a CharSequence, so spanned text can be passed as
     * well as plain strings.
     */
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
     * The subclass stores the value and marks the ordinal text for the next binding pass.
     */
    public abstract void setOrdinal(String Ordinal);

    public abstract void setParagraph(CharSequence Paragraph);

    @androidx.annotation.NonNull
    public static ArticleBodyListOrderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyListOrderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast throws ClassCastException when component is neither null nor a
        // DataBindingComponent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_list_ordered, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyListOrderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyListOrderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With no parent and attachToRoot false, the view is inflated detached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_list_ordered, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the stored value, which may be newer than what the view shows until the pending pass
     * runs.
     */
    public String getOrdinal() {
        return mOrdinal;
    }

    public CharSequence getParagraph() {
        return mParagraph;
    }
}
