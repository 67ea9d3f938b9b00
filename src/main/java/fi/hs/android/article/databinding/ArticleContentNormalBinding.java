/*
 * Declares the abstract binding for the article_content_normal layout, holding one
 * ArticleRecyclerView named content and no variables. The static inflate overloads route to
 * DataBindingUtil.inflate with that layout and fill in DataBindingUtil's default component when
 * none is given. The concrete binding that comes back depends on which variant of the layout is
 * inflated, and each variant's class has to supply content.
 */
package fi.hs.android.article.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleContentNormalBinding extends ViewDataBinding {

    // views
    @NonNull
    public final fi.hs.android.article.ui.ArticleRecyclerView content;

    /**
     * content is final and marked non-null, so every layout variant must map a recycler view into
     * it.
     */
    public ArticleContentNormalBinding(Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull fi.hs.android.article.ui.ArticleRecyclerView content
    ) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
    }

    @androidx.annotation.NonNull
    public static ArticleContentNormalBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleContentNormalBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so any other non-null type throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_content_normal, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleContentNormalBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleContentNormalBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and does not attach, which leaves adding the root view to the
        // caller.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_content_normal, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
