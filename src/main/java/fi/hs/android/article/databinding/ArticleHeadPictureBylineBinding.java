/*
 * Declares the typed holder for the article_head_picture_byline layout, which keeps the bound
 * Article and the included picture byline binding and leaves setArticle to a subclass. All four
 * inflate overloads end in DataBindingUtil.inflate with that layout. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(), and the ones without a parent inflate
 * unattached.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

public abstract class ArticleHeadPictureBylineBinding extends ViewDataBinding {
    /**
     * Holds the last value given to setArticle, which getArticle returns and the subclass's
     * binding pass reads.
     */
    public Article mArticle;
    @NonNull
    public final ArticleComponentPictureBylineBinding pictureByline;

    public ArticleHeadPictureBylineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ArticleComponentPictureBylineBinding pictureByline
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pictureByline = pictureByline;
    }
    public abstract void setArticle(@Nullable Article Article);

    @androidx.annotation.NonNull
    public static ArticleHeadPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component must be a DataBindingComponent or null, because any other object fails this
        // cast with a ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_picture_byline, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With a null parent and attachToRoot false, the returned root is not attached and gets no
        // layout parameters from a container.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_picture_byline, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public Article getArticle() {
        return mArticle;
    }
}
