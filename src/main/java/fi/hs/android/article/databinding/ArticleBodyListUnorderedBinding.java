/*
 * Base type for an unordered list item binding that exposes only the paragraph text view and the
 * paragraph value. The constructor accepts an ordinal view alongside the text view but keeps only
 * the text view. A subclass implements setParagraph to store the value and schedule a rebind, and
 * getParagraph returns the stored value. The inflate overloads resolve the
 * article_body_list_unordered layout through DataBindingUtil.
 */
package fi.hs.android.article.databinding;

import android.view.View;

public abstract class ArticleBodyListUnorderedBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView textView;
    /**
     * Last value given to setParagraph; null until one is set.
     */
    public CharSequence mParagraph;
    public ArticleBodyListUnorderedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView ordinalView
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    /**
     * The subclass stores the value and marks the text view for the next binding pass.
     */
    public abstract void setParagraph(CharSequence Paragraph);

    @androidx.annotation.NonNull
    public static ArticleBodyListUnorderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyListUnorderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast throws ClassCastException when component is neither null nor a
        // DataBindingComponent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_list_unordered, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyListUnorderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the detached form, with no parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyListUnorderedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_list_unordered, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the stored value, even if the view has not been updated with it yet.
     */
    public CharSequence getParagraph() {
        return mParagraph;
    }
}
