package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.api.model.Media;
import fi.hs.android.common.ui.RatioImageView;

/**
 * Abstract base for the XL main media header. It exposes the picture and playIcon views, and the
 * Impl class binds the article and media to them.
 */
public abstract class ArticleHeadMainMediaXlBinding extends ViewDataBinding {
  public Article mArticle;

  public Media mMedia;

  @NonNull
  public final RatioImageView picture;

  @NonNull
  public final ImageView playIcon;

  public ArticleHeadMainMediaXlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RatioImageView picture, ImageView playIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.picture = picture;
    this.playIcon = playIcon;
  }

  public abstract void setArticle(@Nullable Article article);

  public abstract void setMedia(@Nullable Media media);
}
