/*
 * Base type for the citation layout binding, holding the single citation text view and offering
 * inflate helpers for article_body_citation. Each overload ends in DataBindingUtil.inflate.
 * Overloads without a component argument supply the default component. Overloads without a parent
 * inflate the view detached.
 */
package fi.hs.android.article.databinding;

import android.view.View;

public abstract class ArticleBodyCitationBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView citation;
    /**
     * The subclass finds the view and passes it here; _localFieldCount gives the number of
     * observables it tracks.
     */
    public ArticleBodyCitationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView citation
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.citation = citation;
    }

    @androidx.annotation.NonNull
    public static ArticleBodyCitationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyCitationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast throws ClassCastException when component is neither null nor a
        // DataBindingComponent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_citation, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyCitationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the detached form, so the result has no parent and gets no layout
        // parameters from one.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyCitationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_citation, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
