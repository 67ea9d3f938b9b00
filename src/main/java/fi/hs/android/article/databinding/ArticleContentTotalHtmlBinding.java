/*
 * Declares the binding for the article_content_total_html layout: it keeps the root LinearLayout,
 * two error text views, and an int top padding whose application is left to a subclass. Every
 * inflate overload ends in DataBindingUtil.inflate with this layout. The shorter overloads fill in
 * the default binding component or inflate detached with no parent. setTopPadding is the route by
 * which a value is meant to reach the views, while getTopPadding only reads the stored field.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public abstract class ArticleContentTotalHtmlBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout frame;
    @NonNull
    public final ExtendedAppearanceTextView totalHtmlError;
    @NonNull
    public final ExtendedAppearanceTextView totalHtmlOfflineError;

    /**
     * Public and written without locking, so assigning it directly stores a value without
     * scheduling any rebind.
     */
    public int mTopPadding;

    /**
     * Takes views already located by the caller; the first three arguments go to ViewDataBinding
     * unchanged.
     */
    public ArticleContentTotalHtmlBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout frame, ExtendedAppearanceTextView totalHtmlError,
            ExtendedAppearanceTextView totalHtmlOfflineError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.totalHtmlError = totalHtmlError;
        this.totalHtmlOfflineError = totalHtmlOfflineError;
    }

    public abstract void setTopPadding(int topPadding);

    @androidx.annotation.NonNull
    public static ArticleContentTotalHtmlBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach choice and adds the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleContentTotalHtmlBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of any other type fails this cast with ClassCastException; null
        // passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_content_total_html, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleContentTotalHtmlBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleContentTotalHtmlBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Null parent and attachToRoot false: the caller adds the returned root to a hierarchy
        // itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_content_total_html, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public int getTopPadding() {
        return mTopPadding;
    }
}
