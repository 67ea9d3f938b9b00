/*
 * Holds the root LinearLayout and the view model for search_mode_no_results_layout.
 * SearchModeNoResultsLayoutBindingImpl watches the view model's state and query fields and fills
 * in the message. Callers inflate the layout through the static methods and then call
 * setViewModel.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the message shown when a search finds nothing; shown only in the NO_RESULTS mode.
 */
public abstract class SearchModeNoResultsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout searchModeNoResultsLayout;
    /**
     * Null until setViewModel stores a value; the subclass reads it while rebinding.
     */
    @Bindable
    protected fi.hs.android.search.SearchFragment.ViewModel mViewModel;

    /**
     * The subclass passes 2 as _localFieldCount, one slot for state and one for the query.
     */
    protected SearchModeNoResultsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout searchModeNoResultsLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchModeNoResultsLayout = searchModeNoResultsLayout;
    }

    public abstract void setViewModel(@Nullable fi.hs.android.search.SearchFragment.ViewModel viewModel);

    @Nullable
    public fi.hs.android.search.SearchFragment.ViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SearchModeNoResultsLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless one was set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchModeNoResultsLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // A component that is not a DataBindingComponent makes the cast throw; null is allowed.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.search.R.layout.search_mode_no_results_layout, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
