package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.ui.RatioImageView;

/**
 * Holds the views of a standalone body picture, plus the picture and article id it binds.
 */
public abstract class ArticleBodyPictureBinding extends ViewDataBinding {
    @NonNull
    public final RatioImageView bodyImage;
    @Nullable
    public final ArticleComponentPictureCaptionBinding pictureCaption;
    @Bindable
    public String mArticleId;
    @Bindable
    public BoaPicture mPicture;

    /**
     * pictureCaption is annotated nullable, so callers should check it before use.
     */
    public ArticleBodyPictureBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount, RatioImageView bodyImage,
        ArticleComponentPictureCaptionBinding pictureCaption) {
        super(bindingComponent, root_, localFieldCount);
        this.bodyImage = bodyImage;
        this.pictureCaption = pictureCaption;
    }

    public abstract void setArticleId(@Nullable String articleId);

    public abstract void setPicture(@Nullable BoaPicture picture);

}
