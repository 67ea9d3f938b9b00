package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The wideSpace view's visibility is driven by the ArticleWideSpacerDelegate.Data given through
 * setData.
 */
public abstract class ArticleWideSpacingBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View wideSpace;

    public ArticleWideSpacingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View wideSpace
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wideSpace = wideSpace;
    }
    public abstract void setData(@Nullable fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data data);
    /**
     * Marked Bindable so that changes to data can be reported through notifyPropertyChanged.
     */
    @Bindable
    public fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data mData;
}
