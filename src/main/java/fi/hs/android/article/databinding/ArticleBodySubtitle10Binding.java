/*
 * Declares the binding for a section subtitle layout that exposes one styled text view,
 * bodySectionTitle, and has no variables. The inflate overloads all end in DataBindingUtil.inflate
 * with the article_body_subtitle10 layout. The caller sets the title text directly on the exposed
 * view.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public abstract class ArticleBodySubtitle10Binding extends ViewDataBinding {
    @NonNull
    public final ExtendedAppearanceTextView bodySectionTitle;

    /**
     * The super call records the component and root with the given count of observed local fields;
     * the subclass passes 0.
     */
    public ArticleBodySubtitle10Binding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount, ExtendedAppearanceTextView bodySectionTitle) {
        super(bindingComponent, root_, localFieldCount);
        this.bodySectionTitle = bodySectionTitle;
    }

    @androidx.annotation.NonNull
    public static ArticleBodySubtitle10Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the subclass does not require one to be present.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodySubtitle10Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast to DataBindingComponent, so any other non-null object
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_subtitle10, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodySubtitle10Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodySubtitle10Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // No parent and no attaching, so the caller places the returned root in its hierarchy.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_subtitle10, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
