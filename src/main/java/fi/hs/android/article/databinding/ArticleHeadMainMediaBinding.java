/*
 * Declares the binding type for the article_head_main_media layout, with Article and Media
 * variables and direct references to the picture and playIcon views. The subclass constructor
 * supplies both views from its mapped array. The inflate overloads all end in
 * DataBindingUtil.inflate with this layout, using the default binding component when none is
 * given.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.api.model.Media;
import fi.hs.android.common.ui.RatioImageView;

public abstract class ArticleHeadMainMediaBinding extends ViewDataBinding {
  /**
   * Set through setArticle; its id is passed along when the gallery picture is loaded.
   */
  public Article mArticle;

  /**
   * Set through setMedia; whether its picture is null decides whether the media frame is shown.
   */
  public Media mMedia;

  @NonNull
  public final RatioImageView picture;

  @NonNull
  public final ImageView playIcon;

  /**
   * The view references come from the subclass's mapped bindings, with picture at index 1 and
   * playIcon at index 2.
   */
  public ArticleHeadMainMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RatioImageView picture, ImageView playIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.picture = picture;
    this.playIcon = playIcon;
  }

  public abstract void setArticle(@Nullable Article article);

  public abstract void setMedia(@Nullable Media media);

    @androidx.annotation.NonNull
    public static ArticleHeadMainMediaBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadMainMediaBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Casting the component means a non-null object of another type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_main_media, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadMainMediaBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadMainMediaBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates detached from any parent, so the caller attaches the root view.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_main_media, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public Article getArticle() {
        return mArticle;
    }

    public Media getMedia() {
        return mMedia;
    }
}
