package fi.hs.android.search.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.search.SearchEditText;

/**
 * Exposes the frame around the search field and the SearchEditText itself. It declares no bindable
 * variables.
 */
public abstract class SearchEdittextLayoutBinding extends ViewDataBinding {

    public final FrameLayout addedSearchViewLayout;
    public final SearchEditText searchView;

    public SearchEdittextLayoutBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout addedSearchViewLayout, SearchEditText searchView) {
        super(bindingComponent, root, localFieldCount);
        this.addedSearchViewLayout = addedSearchViewLayout;
        this.searchView = searchView;
    }
}
