/*
 * Declares the binding for the article_dynamic_spacer layout, whose one bindable value is a
 * DynamicSpacingDelegate.Data kept in mData. How setData applies it is left to a subclass. getData
 * returns the last stored value, null until one is set. The inflate overloads all end in
 * DataBindingUtil.inflate with this layout, filling in the default component or a detached,
 * parentless inflation where arguments are left out.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.DynamicSpacingDelegate;

public abstract class ArticleDynamicSpacerBinding extends ViewDataBinding {
    /**
     * Public and unlocked; writing it directly bypasses setData and so schedules no rebind.
     */
    public DynamicSpacingDelegate.Data mData;

    public ArticleDynamicSpacerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Declared to accept null.
     */
    public abstract void setData(@Nullable DynamicSpacingDelegate.Data data);

    @androidx.annotation.NonNull
    public static ArticleDynamicSpacerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleDynamicSpacerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails this cast; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_dynamic_spacer, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleDynamicSpacerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleDynamicSpacerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflated with no parent and not attached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_dynamic_spacer, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public DynamicSpacingDelegate.Data getData() {
        return mData;
    }
}
