/*
 * Gives typed access to the views of the article_activity_content layout: the article pager, the
 * section header text and the LinearLayout that holds the header. Every static inflate overload
 * ends in DataBindingUtil.inflate with this layout id. The shorter overloads fill in the default
 * binding component, and the ones without a parent inflate with no root and attach nothing.
 * Subclasses pass the views found in the inflated tree to the protected constructor, which stores
 * them once in the final fields.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Pager of the article screen with its section header.
 */
public abstract class ArticleActivityContentBinding extends ViewDataBinding {
    /**
     * Final and set only in the constructor, so each field keeps pointing at the view from the
     * tree this binding was inflated from.
     */
    public final fi.hs.android.article.ui.ArticleViewPager pager;
    public final android.widget.TextView sectionHeader;
    public final android.widget.LinearLayout sectionHeaderLayout;

    protected ArticleActivityContentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , fi.hs.android.article.ui.ArticleViewPager pager
            , android.widget.TextView sectionHeader
            , android.widget.LinearLayout sectionHeaderLayout
    ) {
        // _localFieldCount goes unchanged to ViewDataBinding along with the component and root.
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.sectionHeader = sectionHeader;
        this.sectionHeaderLayout = sectionHeaderLayout;
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * layout parameters.
     */
    @androidx.annotation.NonNull
    public static ArticleActivityContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleActivityContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_activity_content, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Passes no parent, so the caller must add the binding's root view to a hierarchy itself.
     */
    @androidx.annotation.NonNull
    public static ArticleActivityContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleActivityContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of another type
        // throws ClassCastException, while null passes the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_activity_content, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
