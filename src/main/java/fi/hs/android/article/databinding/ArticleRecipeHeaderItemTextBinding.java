/*
 * Binds the article_recipe_header_item_text layout, a single MultiAppearanceTextView, to a
 * RecipeHeaderItemData variable. The data is stored in mData. setData is abstract and implemented
 * by subclasses, while getData only reads back the stored value. Callers inflate through the
 * static overloads, which all end in DataBindingUtil.inflate with this layout id, and then hand
 * the item data to setData.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * One text item of the recipe header.
 */
public abstract class ArticleRecipeHeaderItemTextBinding extends ViewDataBinding {
    /**
     * Final and assigned once in the constructor.
     */
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView text;

    /**
     * Null until setData runs, so getData may return null.
     */
    protected fi.hs.android.article.delegate.RecipeHeaderItemData mData;

    protected ArticleRecipeHeaderItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , fi.hs.android.common.ui.textviews.MultiAppearanceTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    /**
     * Abstract: how the data reaches the text view is left to the subclass.
     */
    public abstract void setData(fi.hs.android.article.delegate.RecipeHeaderItemData data);

    public fi.hs.android.article.delegate.RecipeHeaderItemData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemTextBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemTextBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // attachToRoot true adds the tree to root; false only borrows root's layout parameters.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_recipe_header_item_text, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemTextBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleRecipeHeaderItemTextBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // No parent is given, so the caller places the returned root in a hierarchy.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_recipe_header_item_text, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
