/*
 * Declares the binding for the article_head_date layout, with two bindable values: a preformatted
 * date string and an Article. Their setters are left to a subclass, and the getters return the
 * last stored values, null until set. The inflate overloads all end in DataBindingUtil.inflate
 * with this layout, supplying the default component or a parentless, detached inflation when
 * arguments are left out.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

public abstract class ArticleHeadDateBinding extends ViewDataBinding {
    /**
     * Both fields are public and written without locking, so assigning them directly schedules no
     * rebind.
     */
    public String mFormattedDate;
    public Article mArticle;

    public ArticleHeadDateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The date arrives already formatted; nothing here formats it.
     */
    public abstract void setFormattedDate(@Nullable String formattedDate);

    public abstract void setArticle(@Nullable Article article);

    @androidx.annotation.NonNull
    public static ArticleHeadDateBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadDateBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails this cast; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_date, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadDateBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadDateBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // No parent and not attached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_date, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public String getFormattedDate() {
        return mFormattedDate;
    }

    public Article getArticle() {
        return mArticle;
    }
}
