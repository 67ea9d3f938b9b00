/*
 * Abstract binding for the search_layout resource. It holds the RelativeLayout, the four bindings
 * of the included mode layouts (default, history/tags, in-progress, no-results) and the
 * SearchFragment.ViewModel variable. setViewModel is left to the concrete subclass, which stores
 * the model, marks it dirty and forwards it to each included binding during a rebind. Static
 * inflate helpers pass search_layout to DataBindingUtil.
 */
package fi.hs.android.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.search.SearchFragment;

public abstract class SearchLayoutBinding extends ViewDataBinding {

    public final RelativeLayout searchLayout;
    /**
     * Each included binding is a child binding; the subclass invalidates, checks and executes it
     * together with this one.
     */
    public final fi.hs.android.search.databinding.SearchModeDefaultLayoutBinding searchModeDefaultLayout;
    public final fi.hs.android.search.databinding.SearchModeHistoryTagsLayoutBinding searchModeHistoryTagsLayout;
    public final fi.hs.android.search.databinding.SearchModeInProgressLayoutBinding searchModeInProgressLayout;
    public final fi.hs.android.search.databinding.SearchModeNoResultsLayoutBinding searchModeNoResultsLayout;
    /**
     * Null until setViewModel runs; the subclass writes it and reads it at the start of each
     * executeBindings pass.
     */
    public SearchFragment.ViewModel mViewModel;

    public SearchLayoutBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout searchLayout, SearchModeDefaultLayoutBinding searchModeDefaultLayout, SearchModeHistoryTagsLayoutBinding searchModeHistoryTagsLayout, SearchModeInProgressLayoutBinding searchModeInProgressLayout, SearchModeNoResultsLayoutBinding searchModeNoResultsLayout) {
        super(bindingComponent, root, localFieldCount);
        this.searchLayout = searchLayout;
        this.searchModeDefaultLayout = searchModeDefaultLayout;
        this.searchModeHistoryTagsLayout = searchModeHistoryTagsLayout;
        this.searchModeInProgressLayout = searchModeInProgressLayout;
        this.searchModeNoResultsLayout = searchModeNoResultsLayout;
    }
    /**
     * In SearchLayoutBindingImpl this stores the model, sets bit 0x20, notifies property 80 and
     * requests a rebind.
     */
    public abstract void setViewModel(fi.hs.android.search.SearchFragment.ViewModel viewModel);

    @androidx.annotation.NonNull
    public static SearchLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SearchLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.search.R.layout.search_layout, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public SearchFragment.ViewModel getViewModel() {
        // Nullable because nothing assigns the field before setViewModel is called.
        return mViewModel;
    }
}
