/*
 * Declares a standalone body picture layout: an image view plus the included caption binding, with
 * an article id string and a BoaPicture as its variables. The inflate overloads all reach
 * DataBindingUtil.inflate with the article_body_picture layout. The subclass implements the two
 * setters and stores their values in mArticleId and mPicture, which the getters return.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.ui.RatioImageView;

public abstract class ArticleBodyPictureBinding extends ViewDataBinding {
    @NonNull
    public final RatioImageView bodyImage;
    /**
     * Marked nullable, though the subclass uses it without a null check on every invalidation and
     * binding pass.
     */
    @Nullable
    public final ArticleComponentPictureCaptionBinding pictureCaption;
    /**
     * Article id given to setArticleId, or null; it is passed on with the gallery picture.
     */
    public String mArticleId;
    /**
     * Picture given to setPicture, or null; it feeds the image, the caption text and the gallery
     * picture.
     */
    public BoaPicture mPicture;

    public ArticleBodyPictureBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount, RatioImageView bodyImage,
        ArticleComponentPictureCaptionBinding pictureCaption) {
        super(bindingComponent, root_, localFieldCount);
        this.bodyImage = bodyImage;
        this.pictureCaption = pictureCaption;
    }

    public abstract void setArticleId(@Nullable String articleId);

    public abstract void setPicture(@Nullable BoaPicture picture);

    @androidx.annotation.NonNull
    public static ArticleBodyPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The subclass throws during construction if it is
        // null, because a PictureLoader is required.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so passing a different non-null object
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_picture, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates detached from any parent; the caller attaches the root view.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_picture, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public String getArticleId() {
        return mArticleId;
    }

    public BoaPicture getPicture() {
        return mPicture;
    }
}
