/*
 * Binds the article_toolbar_items layout and exposes its container LinearLayout and three
 * ImageButtons: save for later, share and read aloud. No variables are declared, so any click
 * handling or state has to be set on these button fields by the code that inflates the binding.
 * Each inflate overload ends in DataBindingUtil.inflate with this layout id. The shorter overloads
 * add the default component, and the parent-less ones leave attaching to the caller.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Save, share and read-aloud buttons of the article toolbar.
 */
public abstract class ArticleToolbarItemsBinding extends ViewDataBinding {
    /**
     * Final and set once by the constructor; the three buttons sit alongside it in the same
     * binding.
     */
    public final android.widget.LinearLayout toolbarItemContainer;
    public final android.widget.ImageButton toolbarItemSaveForLaterItem;
    public final android.widget.ImageButton toolbarItemShare;
    public final android.widget.ImageButton toolbarItemTts;

    protected ArticleToolbarItemsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout toolbarItemContainer
            , android.widget.ImageButton toolbarItemSaveForLaterItem
            , android.widget.ImageButton toolbarItemShare
            , android.widget.ImageButton toolbarItemTts
    ) {
        // The component, root and local field count go to ViewDataBinding before the view fields
        // are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarItemContainer = toolbarItemContainer;
        this.toolbarItemSaveForLaterItem = toolbarItemSaveForLaterItem;
        this.toolbarItemShare = toolbarItemShare;
        this.toolbarItemTts = toolbarItemTts;
    }

    @androidx.annotation.NonNull
    public static ArticleToolbarItemsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Adds the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleToolbarItemsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent; a wrong type throws ClassCastException,
        // null passes.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_toolbar_items, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleToolbarItemsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent, so the returned root is not in any hierarchy yet.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleToolbarItemsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no root and attachToRoot false, so no layout parameters from a parent
        // apply.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_toolbar_items, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
