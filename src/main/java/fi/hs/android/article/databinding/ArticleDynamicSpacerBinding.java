package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.DynamicSpacingDelegate;

/**
 * Carries a DynamicSpacingDelegate.Data set through setData. The subclass decides how it is
 * applied.
 */
public abstract class ArticleDynamicSpacerBinding extends ViewDataBinding {
    @Bindable
    public DynamicSpacingDelegate.Data mData;

    public ArticleDynamicSpacerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable DynamicSpacingDelegate.Data data);
}
