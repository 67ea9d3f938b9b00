/*
 * Declares the binding type for the article_paywall layout and exposes its root FrameLayout as
 * frame, for callers to fill from code. The static inflate overloads all end in
 * DataBindingUtil.inflate with R.layout.article_paywall. Those without a component pass the
 * default component, and those without a parent return a detached view. It declares no variables,
 * so nothing here triggers rebinding from data.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ArticlePaywallBinding extends ViewDataBinding {

  /**
   * The root view of the layout, set once by the constructor from the mapped views.
   */
  public final FrameLayout frame;

  public ArticlePaywallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
  }

    @androidx.annotation.NonNull
    public static ArticlePaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component in place of an explicit one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticlePaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of a type other than DataBindingComponent makes this cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_paywall, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticlePaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticlePaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // A null parent with attachToRoot false returns an unattached view whose root layout
        // params are not resolved against a parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_paywall, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
