/*
 * Declares the binding type for the article_recipe_header layout and exposes its root RecyclerView
 * as container, for callers to attach an adapter and items. The static inflate overloads all end
 * in DataBindingUtil.inflate with R.layout.article_recipe_header. Overloads without a component
 * use the default component, and overloads without a parent inflate detached. There are no
 * variables, so contents come from code rather than binding expressions.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ArticleRecipeHeaderBinding extends ViewDataBinding {
  /**
   * The root view, assigned once in the constructor from the mapped slot 0.
   */
  public final RecyclerView container;

  public ArticleRecipeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes this cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_recipe_header, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false give an unattached view with no parent-based layout
        // params.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_recipe_header, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
