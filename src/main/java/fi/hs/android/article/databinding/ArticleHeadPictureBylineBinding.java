package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

/**
 * Base for the picture byline head. It holds the article and the included byline binding that
 * receives the main picture.
 */
public abstract class ArticleHeadPictureBylineBinding extends ViewDataBinding {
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
}
