/*
 * Declares the view model and the text variables for one search-history item, with static
 * factories that inflate search_suggestion_history_item_layout through DataBindingUtil. The
 * concrete subclass implements both setters, storing the values in mViewModel and mText, which the
 * getters return.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one earlier search in the search history list.
 */
public abstract class SearchSuggestionHistoryItemLayoutBinding extends ViewDataBinding {
    /**
     * Null until setViewModel stores a value.
     */
    @Bindable
    protected fi.hs.android.search.SearchFragment.ViewModel mViewModel;
    /**
     * The string the item shows; null until setText runs.
     */
    @Bindable
    protected String mText;

    /**
     * No views with ids are declared, so the constructor only passes the counts on. The subclass
     * uses 0 for _localFieldCount.
     */
    protected SearchSuggestionHistoryItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable fi.hs.android.search.SearchFragment.ViewModel viewModel);

    @Nullable
    public fi.hs.android.search.SearchFragment.ViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The subclass stores the value and schedules a rebind that writes it into the item's
     * TextView.
     */
    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }

    @NonNull
    public static SearchSuggestionHistoryItemLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchSuggestionHistoryItemLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // A component that is not null and not a DataBindingComponent fails the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.search.R.layout.search_suggestion_history_item_layout, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
