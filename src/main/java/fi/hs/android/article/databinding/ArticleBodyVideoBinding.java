package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Video;

/**
 * Holds the play icon view, plus the article id and video it binds. Subclasses implement the
 * setters.
 */
public abstract class ArticleBodyVideoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView playIcon;
    @Bindable
    public String mArticleId;
    @Bindable
    public Video mVideo;

    /**
     * Only the play icon is kept as a field. Other views are reached through the root.
     */
    public ArticleBodyVideoBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount, ImageView playIcon) {
        super(bindingComponent, root_, localFieldCount);
        this.playIcon = playIcon;
    }

    public abstract void setArticleId(@Nullable String articleId);

    public abstract void setVideo(@Nullable Video video);

}
