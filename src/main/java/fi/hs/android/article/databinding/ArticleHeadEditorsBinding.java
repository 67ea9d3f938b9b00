/*
 * Declares the binding type for the article_head_editors layout, which carries one
 * ArticleDefaultDelegate.Data variable. Every inflate overload ends in DataBindingUtil.inflate
 * with that layout. Overloads without a component pass the default component, and those without a
 * parent inflate detached.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;

public abstract class ArticleHeadEditorsBinding extends ViewDataBinding {
  /**
   * Holds the last value given to setData and is null before the first call.
   */
  public ArticleDefaultDelegate.Data mData;

  public ArticleHeadEditorsBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the value in mData, marks it dirty and schedules a rebind instead of
   * touching views at once.
   */
  public abstract void setData(@Nullable ArticleDefaultDelegate.Data data);

    @androidx.annotation.NonNull
    public static ArticleHeadEditorsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadEditorsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of another type
        // throws ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_editors, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadEditorsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadEditorsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a hierarchy itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_editors, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public ArticleDefaultDelegate.Data getData() {
        return mData;
    }
}
