/*
 * Concrete binding for the search screen layout. It drives viewVisibleUnless on the container from
 * the view model's state and forwards the view model to four included mode bindings. The included
 * bindings and the state ObservableField are observed as local fields 0 to 4, and their change
 * callbacks set dirty bits. executeBindings reads those bits, re-registers the state observer,
 * updates the container and passes the model down. The children are then executed after the parent
 * has set their model.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.search.R;
import fi.hs.android.search.SearchFragment;

public class SearchLayoutBindingImpl extends SearchLayoutBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Sized for slots 0 to 4; slot 0 is the container view that holds the four includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slots 1 to 4 follow the order default, no-results, history-tags, in-progress. The casts
        // in the private constructor rely on this order, which is why history-tags reads slot 3
        // and no-results reads slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"search_mode_default_layout", "search_mode_no_results_layout", "search_mode_history_tags_layout", "search_mode_in_progress_layout"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.search_mode_default_layout,
                R.layout.search_mode_no_results_layout,
                R.layout.search_mode_history_tags_layout,
                R.layout.search_mode_in_progress_layout});
    }

    public SearchLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots, with the include table and no views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private SearchLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 here is the local field count, matching ids 0 to 4 handled in onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[0]
            , (fi.hs.android.search.databinding.SearchModeDefaultLayoutBinding) bindings[1]
            , (fi.hs.android.search.databinding.SearchModeHistoryTagsLayoutBinding) bindings[3]
            , (fi.hs.android.search.databinding.SearchModeInProgressLayoutBinding) bindings[4]
            , (fi.hs.android.search.databinding.SearchModeNoResultsLayoutBinding) bindings[2]
            );
        this.searchLayout.setTag(null);
        // Registers each included binding as contained by this one, so a child's rebind requests
        // are routed through this parent.
        setContainedBinding(this.searchModeDefaultLayout);
        setContainedBinding(this.searchModeHistoryTagsLayout);
        setContainedBinding(this.searchModeInProgressLayout);
        setContainedBinding(this.searchModeNoResultsLayout);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies within both the 0x64 and 0x60 masks in executeBindings, so the next
                // pass recomputes the container and forwards the model.
                mDirtyFlags = 0x40L;
        }
        // The children are invalidated too, so their own visibility is recomputed when
        // executeBindingsOn runs them.
        searchModeDefaultLayout.invalidateAll();
        searchModeNoResultsLayout.invalidateAll();
        searchModeHistoryTagsLayout.invalidateAll();
        searchModeInProgressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending for the parent, checked in order until one
        // is found.
        if (searchModeDefaultLayout.hasPendingBindings()) {
            return true;
        }
        if (searchModeNoResultsLayout.hasPendingBindings()) {
            return true;
        }
        if (searchModeHistoryTagsLayout.hasPendingBindings()) {
            return true;
        }
        if (searchModeInProgressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 80 is the one variable id accepted; setViewModel notifies the same id and the child
        // bindings accept it too. Any other id returns false.
        if (80 == variableId) {
            setViewModel((fi.hs.android.search.SearchFragment.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(fi.hs.android.search.SearchFragment.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps bits that are already pending; 0x20 triggers the model forwarding block.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 2 is the state field registered in executeBindings; ids 0, 1, 3 and 4 are
        // the included bindings. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchModeNoResultsLayout((fi.hs.android.search.databinding.SearchModeNoResultsLayoutBinding) object, fieldId);
            case 1 :
                return onChangeSearchModeDefaultLayout((fi.hs.android.search.databinding.SearchModeDefaultLayoutBinding) object, fieldId);
            case 2 :
                return onChangeViewModelState((androidx.databinding.ObservableField<fi.hs.android.search.SearchFragment.SearchMode>) object, fieldId);
            case 3 :
                return onChangeSearchModeInProgressLayout((fi.hs.android.search.databinding.SearchModeInProgressLayoutBinding) object, fieldId);
            case 4 :
                return onChangeSearchModeHistoryTagsLayout((fi.hs.android.search.databinding.SearchModeHistoryTagsLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchModeDefaultLayout(fi.hs.android.search.databinding.SearchModeDefaultLayoutBinding SearchModeDefaultLayout, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the child dirty; changes to a specific
        // property are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchModeNoResultsLayout(fi.hs.android.search.databinding.SearchModeNoResultsLayoutBinding SearchModeNoResultsLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.databinding.ObservableField<fi.hs.android.search.SearchFragment.SearchMode> ViewModelState, int fieldId) {
        // Returning true tells the library that the state change needs a rebind, which recomputes
        // through the 0x4 bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchModeInProgressLayout(fi.hs.android.search.databinding.SearchModeInProgressLayoutBinding SearchModeInProgressLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchModeHistoryTagsLayout(fi.hs.android.search.databinding.SearchModeHistoryTagsLayoutBinding SearchModeHistoryTagsLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so changes arriving during the pass set
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<SearchFragment.SearchMode> viewModelState = null;
        SearchFragment.SearchMode viewModelStateGet = null;
        SearchFragment.ViewModel viewModel = mViewModel;
        boolean viewModelStateResults = false;

        // 0x64 is 0x40 | 0x20 | 0x4. For example, if only the no-results child changed (0x1), then
        // 0x1 & 0x64 is 0, this block is skipped and only the child executes.
        if ((dirtyFlags & 0x64L) != 0) {

                    // A null model leaves the state null, so viewModelStateResults stays false.
                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // Moves the id-2 observer to the current model's state field, or drops it when
                    // the state is null, so a replaced model is watched from now on.
                    updateRegistration(2, viewModelState);

                    if (viewModelState != null) {
                        // read viewModel.state.get()
                        viewModelStateGet = viewModelState.get();
                    }

                    // read viewModel.state.get() == SearchMode.RESULTS
                    viewModelStateResults = viewModelStateGet == SearchFragment.SearchMode.RESULTS;
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The flag is true only when the state is RESULTS; a null model or state passes false.
            BindingUtilsKt.viewVisibleUnless(this.searchLayout, viewModelStateResults);
        }
        // A state change alone does not forward the model again, because each child observes the
        // state itself.
        if ((dirtyFlags & 0x60L) != 0) {
            this.searchModeDefaultLayout.setViewModel(viewModel);
            this.searchModeHistoryTagsLayout.setViewModel(viewModel);
            this.searchModeInProgressLayout.setViewModel(viewModel);
            this.searchModeNoResultsLayout.setViewModel(viewModel);
        }
        // The children run after the forwarding above, so they bind against the model passed in
        // this pass.
        executeBindingsOn(searchModeDefaultLayout);
        executeBindingsOn(searchModeNoResultsLayout);
        executeBindingsOn(searchModeHistoryTagsLayout);
        executeBindingsOn(searchModeInProgressLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: searchModeNoResultsLayout
        0x2L: searchModeDefaultLayout
        0x4L: viewModel.state
        0x8L: searchModeInProgressLayout
        0x10L: searchModeHistoryTagsLayout
        0x20L: viewModel
        0x40L: invalidate all
    */
}
