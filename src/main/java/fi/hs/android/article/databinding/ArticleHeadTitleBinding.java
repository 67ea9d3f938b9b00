/*
 * Declares the typed holder for the article_head_title layout, which keeps the bound Article,
 * declares no view fields and leaves setArticle to a subclass. The inflate overloads all end in
 * DataBindingUtil.inflate with that layout. They use DataBindingUtil.getDefaultComponent() when no
 * component is passed and no parent when none is given.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

public abstract class ArticleHeadTitleBinding extends ViewDataBinding {
    /**
     * Holds the last value given to setArticle, which getArticle returns.
     */
    public Article mArticle;

    public ArticleHeadTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setArticle(@Nullable Article Article);

    @androidx.annotation.NonNull
    public static ArticleHeadTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component must be a DataBindingComponent or null, because any other object fails this
        // cast with a ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_title, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With a null parent and attachToRoot false, the returned root is not attached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_title, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public Article getArticle() {
        return mArticle;
    }
}
