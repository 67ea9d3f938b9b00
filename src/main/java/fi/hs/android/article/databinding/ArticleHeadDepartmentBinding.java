/*
 * Declares the binding for the article_head_department layout, whose only bindable value is an
 * Article held in mArticle. setArticle is left to a subclass, and getArticle returns the last
 * stored value, null until one is set. Every inflate overload ends in DataBindingUtil.inflate with
 * this layout. It uses the default component when none is given and a parentless, detached
 * inflation in the forms without a root.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

public abstract class ArticleHeadDepartmentBinding extends ViewDataBinding {
    /**
     * Public and unlocked; assigning it directly bypasses setArticle and schedules no rebind.
     */
    public Article mArticle;

    public ArticleHeadDepartmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setArticle(@Nullable Article article);

    @androidx.annotation.NonNull
    public static ArticleHeadDepartmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadDepartmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails this cast; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_department, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadDepartmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadDepartmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // No parent and attachToRoot false, so the caller attaches the root.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_department, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public Article getArticle() {
        return mArticle;
    }
}
