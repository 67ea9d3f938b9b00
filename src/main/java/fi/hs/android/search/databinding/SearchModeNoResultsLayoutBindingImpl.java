/*
 * Shows the no-results message. executeBindings watches the view model's state and searchQuery
 * observables in local slots 0 and 1. It sets the root's visibility from whether state is
 * NO_RESULTS and formats the query into the search_no_results string. setViewModel and field
 * changes only set dirty bits and request a rebind, and executeBindings takes and clears the flags
 * under the lock before redoing all bindings.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchModeNoResultsLayoutBindingImpl extends SearchModeNoResultsLayoutBinding {

    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * The constructor's invalidateAll replaces this starting value with 0x2, so the first pass
     * runs.
     */
    private long mDirtyFlags = 0x3L;

    public SearchModeNoResultsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots and no id table: bindings[0] is the root and bindings[1] is the message
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchModeNoResultsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            );
        // The mapper checked the root's layout tag before this constructor ran, so clearing it and
        // the TextView's tag leaves both free for other use.
        this.searchModeNoResultsLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Slot 0 (state) sets 0x1 and slot 1 (query) sets 0x2. setViewModel also sets 0x1,
            // which makes no difference because executeBindings only checks for any bit at all.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable fi.hs.android.search.SearchFragment.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.search.SearchFragment.ViewModel viewModel = mViewModel;
        // Any set bit redoes every binding, since the bits are not told apart.
        if (dirtyFlags != 0) {
            androidx.databinding.ObservableField<fi.hs.android.search.SearchFragment.SearchMode> state = viewModel != null ? viewModel.getState() : null;
            androidx.databinding.ObservableField<String> query = viewModel != null ? viewModel.getSearchQuery() : null;
            // Registered on every pass, so a new view model moves the listeners to its fields.
            updateRegistration(0, state);
            updateRegistration(1, query);
            // A null view model, state field or state value counts as not NO_RESULTS.
            boolean noResults = state != null && state.get() == fi.hs.android.search.SearchFragment.SearchMode.NO_RESULTS;
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.searchModeNoResultsLayout, noResults);
            String queryText = query != null ? query.get() : null;
            // Example: the query "cats" becomes the format argument of search_no_results, and a
            // null view model or query passes "" instead.
            this.mboundView1.setText(this.mboundView1.getResources().getString(fi.hs.android.search.R.string.search_no_results, queryText != null ? queryText : ""));
        }
    }
}
