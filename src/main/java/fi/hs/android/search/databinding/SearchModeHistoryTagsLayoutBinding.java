/*
 * Declares the views of search_mode_history_tags_layout: historyTagsRecyclerView, the
 * searchClearHistoryButton TextView and the root LinearLayout, along with the view model slot. A
 * concrete subclass, built when the static inflate methods pass the layout id to DataBindingUtil,
 * supplies those views to the constructor and implements setViewModel. getViewModel only reads
 * back the stored value.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for search_mode_history_tags_layout: the views with ids and the variables the layout binds.
 */
public abstract class SearchModeHistoryTagsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView historyTagsRecyclerView;
    @NonNull
    public final android.widget.TextView searchClearHistoryButton;
    @NonNull
    public final android.widget.LinearLayout searchModeHistoryTagsLayout;
    /**
     * Null until setViewModel runs; only the subclass writes it.
     */
    @Bindable
    protected fi.hs.android.search.SearchFragment.ViewModel mViewModel;

    protected SearchModeHistoryTagsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView historyTagsRecyclerView,
            android.widget.TextView searchClearHistoryButton,
            android.widget.LinearLayout searchModeHistoryTagsLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyTagsRecyclerView = historyTagsRecyclerView;
        this.searchClearHistoryButton = searchClearHistoryButton;
        this.searchModeHistoryTagsLayout = searchModeHistoryTagsLayout;
    }

    public abstract void setViewModel(@Nullable fi.hs.android.search.SearchFragment.ViewModel viewModel);

    @Nullable
    public fi.hs.android.search.SearchFragment.ViewModel getViewModel() {
        return mViewModel;
    }

    @androidx.annotation.NonNull
    public static SearchModeHistoryTagsLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the caller adds the
        // returned view itself.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SearchModeHistoryTagsLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Any component that is not a DataBindingComponent fails the cast with ClassCastException;
        // null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.search.R.layout.search_mode_history_tags_layout, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
