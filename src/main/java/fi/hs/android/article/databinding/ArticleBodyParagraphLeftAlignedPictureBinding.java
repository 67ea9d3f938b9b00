/*
 * Declares the views and variables of a paragraph layout that shows a picture beside flowing text:
 * a body picture, a text view that flows around an obstacle container, and the included caption
 * binding. Callers get an instance from one of the inflate overloads, which all end in
 * DataBindingUtil.inflate with the article_body_paragraph_left_aligned_picture layout. They then
 * hand in an Article and a BoaPicture through the abstract setters. The concrete subclass stores
 * those values in mArticle and mPicture and turns them into view updates; the getters here only
 * read those fields back.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.ui.FlowTextView;
import fi.hs.android.common.ui.RatioImageView;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public abstract class ArticleBodyParagraphLeftAlignedPictureBinding extends ViewDataBinding {
    @NonNull
    public final RatioImageView bodyPicture;
    @NonNull
    public final FlowTextView flowText;
    /**
     * Container that holds the picture and its caption; it also receives the gallery picture
     * during the binding pass.
     */
    @NonNull
    public final LinearLayout obstacleView;
    /**
     * The included caption layout's own binding.
     */
    @NonNull
    public final ArticleComponentPictureCaptionBinding pictureCaption;
    /**
     * Last value given to setArticle, or null; the binding pass reads only its id from it.
     */
    public Article mArticle;
    /**
     * Last value given to setPicture, or null; it feeds the body picture, the caption strings and
     * the gallery picture.
     */
    public BoaPicture mPicture;

    /**
     * Keeps four of the passed views in final fields. The super call records the binding
     * component, the root and the number of observed local fields; the subclass passes one, for
     * the caption binding.
     */
    public ArticleBodyParagraphLeftAlignedPictureBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount, RatioImageView bodyPicture,
        ExtendedAppearanceTextView bottomText, FlowTextView flowText, LinearLayout obstacleView,
        ArticleComponentPictureCaptionBinding pictureCaption, ExtendedAppearanceTextView topText) {
        super(bindingComponent, root_, localFieldCount);
        this.bodyPicture = bodyPicture;
        this.flowText = flowText;
        this.obstacleView = obstacleView;
        this.pictureCaption = pictureCaption;
    }

    public abstract void setArticle(@Nullable Article article);

    public abstract void setPicture(@Nullable BoaPicture picture);

    @androidx.annotation.NonNull
    public static ArticleBodyParagraphLeftAlignedPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent. The subclass requires a non-null
        // component that supplies a PictureLoader, so construction fails without a default.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyParagraphLeftAlignedPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast to DataBindingComponent, so any other non-null object
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_paragraph_left_aligned_picture, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyParagraphLeftAlignedPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyParagraphLeftAlignedPictureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_paragraph_left_aligned_picture, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public Article getArticle() {
        return mArticle;
    }

    public BoaPicture getPicture() {
        return mPicture;
    }
}
