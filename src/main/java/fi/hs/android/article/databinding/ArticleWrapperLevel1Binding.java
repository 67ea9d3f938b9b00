/*
 * Declares the binding type for the article_wrapper_level_1 layout. It holds the FrameLayout
 * exposed as wrapper and offers static inflate overloads, all of which end in
 * DataBindingUtil.inflate, which returns the layout's concrete binding.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ArticleWrapperLevel1Binding extends ViewDataBinding {

    public final FrameLayout wrapper;


	public static final int clinitFlag;
    static {
        clinitFlag = 0;
    }

    public ArticleWrapperLevel1Binding(Object bindingComponent, View root,
  int localFieldCount, FrameLayout wrapper
) {
        super(bindingComponent, root, localFieldCount);
        this.wrapper = wrapper;
    }

    /**
     * Uses the process-wide default component; the inflated view is attached to root only when
     * attachToRoot is true.
     */
    @androidx.annotation.NonNull
    public static ArticleWrapperLevel1Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel1Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component must be a DataBindingComponent or null, otherwise the cast throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wrapper_level_1, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Inflates with no parent and no attachment, using the default component.
     */
    @androidx.annotation.NonNull
    public static ArticleWrapperLevel1Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel1Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // A null parent with attachToRoot false leaves the view detached, so the caller must add
        // the binding's root to a hierarchy itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wrapper_level_1, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
