/*
 * Declares the ProgressBar and the root RelativeLayout of search_mode_in_progress_layout, along
 * with the view model slot. The static inflate methods give the layout id to DataBindingUtil,
 * which has the mappers build the concrete subclass. That subclass supplies both views to the
 * constructor and implements setViewModel, whose stored value getViewModel returns.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for search_mode_in_progress_layout: the views with ids and the variables the layout binds.
 */
public abstract class SearchModeInProgressLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.RelativeLayout searchModeInProgressLayout;
    /**
     * Null until setViewModel stores a value.
     */
    @Bindable
    protected fi.hs.android.search.SearchFragment.ViewModel mViewModel;

    /**
     * Both views come from the subclass's mapped bindings. _localFieldCount is the number of
     * observables that subclass watches.
     */
    protected SearchModeInProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ProgressBar progressBar,
            android.widget.RelativeLayout searchModeInProgressLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.searchModeInProgressLayout = searchModeInProgressLayout;
    }

    public abstract void setViewModel(@Nullable fi.hs.android.search.SearchFragment.ViewModel viewModel);

    @Nullable
    public fi.hs.android.search.SearchFragment.ViewModel getViewModel() {
        return mViewModel;
    }

    @androidx.annotation.NonNull
    public static SearchModeInProgressLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Relies on the default component set through DataBindingUtil, which is null unless one
        // was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SearchModeInProgressLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component must be null or a DataBindingComponent, because any other type fails the
        // cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.search.R.layout.search_mode_in_progress_layout, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
