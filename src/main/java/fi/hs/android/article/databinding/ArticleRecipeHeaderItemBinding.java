/*
 * Declares the binding type for one recipe header item, exposing the icon ImageView and the root
 * tagContainer plus the RecipeHeaderItemData last bound. The static inflate overloads all end in
 * DataBindingUtil.inflate with R.layout.article_recipe_header_item. They pass the default
 * component when none is given and a null parent with no attaching when no parent is given. A
 * subclass implements setData to store the item and request a rebind that fills the icon and text.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.RecipeHeaderItemData;

public abstract class ArticleRecipeHeaderItemBinding extends ViewDataBinding {
  /**
   * Shows the item's icon resource once a binding pass runs.
   */
  public final ImageView icon;

  /**
   * The root layout of the item, which also contains the included text layout.
   */
  public final ConstraintLayout tagContainer;

  /**
   * Null until setData; the subclass reads it for the icon resource and passes it on to the
   * included text binding.
   */
  public RecipeHeaderItemData mData;

  public ArticleRecipeHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, ConstraintLayout tagContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.tagContainer = tagContainer;
  }

  /**
   * Implementations store the data and schedule a rebind of both the icon and the included text.
   */
  public abstract void setData(RecipeHeaderItemData data);

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast throws ClassCastException for a non-null component of another type.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_recipe_header_item, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates without attaching because the parent is null and attachToRoot is false.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_recipe_header_item, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the last value given to setData, which may be null.
     */
    public RecipeHeaderItemData getData() {
        return mData;
    }
}
