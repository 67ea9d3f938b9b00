/*
 * Binds the article_component_title layout to one Article variable. The layout exposes no views by
 * id, so all work on its views lies in a subclass's setArticle. getArticle returns the article
 * last stored in mArticle. Inflation uses the static overloads, each of which ends in
 * DataBindingUtil.inflate with this layout id.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Title of an article.
 */
public abstract class ArticleComponentTitleBinding extends ViewDataBinding {

    /**
     * Null until setArticle runs, so getArticle can return null.
     */
    protected fi.hs.android.common.api.model.Article mArticle;

    protected ArticleComponentTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // No view fields; component, root and local field count all go to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Abstract: what the title view shows from the article is decided in the subclass.
     */
    public abstract void setArticle(fi.hs.android.common.api.model.Article article);

    public fi.hs.android.common.api.model.Article getArticle() {
        return mArticle;
    }

    @androidx.annotation.NonNull
    public static ArticleComponentTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Adds the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleComponentTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_component_title, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleComponentTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleComponentTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Parent-less inflation; the caller must attach the returned root.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_component_title, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
