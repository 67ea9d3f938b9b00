package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;

/**
 * Base for the picture caption head. It holds the delegate data and the included caption binding,
 * which receives byline, caption and gravity.
 */
public abstract class ArticleHeadPictureCaptionBinding extends ViewDataBinding {
    public ArticleDefaultDelegate.Data mData;
    @NonNull
    public final ArticleComponentPictureCaptionBinding pictureCaption;

    public ArticleHeadPictureCaptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ArticleComponentPictureCaptionBinding pictureCaption
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pictureCaption = pictureCaption;
    }
    public abstract void setData(@Nullable ArticleDefaultDelegate.Data Data);
}
