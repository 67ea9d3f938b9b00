/*
 * Declares the binding for a body video layout: it exposes a play icon view and holds an article
 * id string and a Video as variables. The inflate overloads all end in DataBindingUtil.inflate
 * with the article_body_video layout. The abstract setters are implemented by a subclass that
 * stores the values in mArticleId and mVideo, and the getters return those fields.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Video;

public abstract class ArticleBodyVideoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView playIcon;
    /**
     * Article id last given to setArticleId, or null.
     */
    public String mArticleId;
    /**
     * Video last given to setVideo, or null.
     */
    public Video mVideo;

    /**
     * Keeps the play icon and passes the component, root and observed local field count on to
     * ViewDataBinding.
     */
    public ArticleBodyVideoBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount, ImageView playIcon) {
        super(bindingComponent, root_, localFieldCount);
        this.playIcon = playIcon;
    }

    public abstract void setArticleId(@Nullable String articleId);

    public abstract void setVideo(@Nullable Video video);

    @androidx.annotation.NonNull
    public static ArticleBodyVideoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyVideoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so any other non-null object throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_video, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyVideoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyVideoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates without a parent and without attaching; the caller adds the root to a
        // hierarchy.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_video, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public String getArticleId() {
        return mArticleId;
    }

    public Video getVideo() {
        return mVideo;
    }
}
