/*
 * Abstract data-binding holder for the search_edittext_layout resource. It exposes the layout's
 * FrameLayout and its SearchEditText as final fields, which the concrete subclass fills from
 * mapped views. Static inflate helpers pass that layout resource to DataBindingUtil.
 */
package fi.hs.android.search.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.search.SearchEditText;

public abstract class SearchEdittextLayoutBinding extends ViewDataBinding {

    public final FrameLayout addedSearchViewLayout;
    /**
     * Filled from the view the subclass finds under R.id.searchView, cast to SearchEditText.
     */
    public final SearchEditText searchView;

    public SearchEdittextLayoutBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout addedSearchViewLayout, SearchEditText searchView) {
        super(bindingComponent, root, localFieldCount);
        this.addedSearchViewLayout = addedSearchViewLayout;
        this.searchView = searchView;
    }

    @androidx.annotation.NonNull
    public static SearchEdittextLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SearchEdittextLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A null component is passed through as is; a non-null object that is not a
        // DataBindingComponent throws ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.search.R.layout.search_edittext_layout, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
