/*
 * Declares the binding type for the premium subscribers note layout, whose only variable is an
 * ArticleDefaultDelegate.Data. The static inflate overloads all end in DataBindingUtil.inflate
 * with R.layout.article_premium_subscribers_note, using the default component when none is given
 * and a detached view when no parent is given. A subclass implements setData to store the value
 * and request a rebind; getData returns what was stored.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;

public abstract class ArticlePremiumSubscribersNoteBinding extends ViewDataBinding {

  /**
   * Null until setData is called; the subclass reads it in executeBindings to decide the note's
   * visibility and gravity.
   */
  public ArticleDefaultDelegate.Data mData;

  public ArticlePremiumSubscribersNoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the data and schedule a rebind rather than updating the views at once.
   */
  public abstract void setData(ArticleDefaultDelegate.Data data);

    @androidx.annotation.NonNull
    public static ArticlePremiumSubscribersNoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticlePremiumSubscribersNoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast, so a non-null argument that is not a DataBindingComponent throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_premium_subscribers_note, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticlePremiumSubscribersNoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticlePremiumSubscribersNoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates unattached because the parent is null and attachToRoot is false.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_premium_subscribers_note, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the last value given to setData, or null.
     */
    public ArticleDefaultDelegate.Data getData() {
        return mData;
    }
}
