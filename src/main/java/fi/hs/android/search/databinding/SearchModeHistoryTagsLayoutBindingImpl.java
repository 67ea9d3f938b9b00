/*
 * Binding for the history/tags panel. The outer LinearLayout gets viewVisibleIf with whether the
 * state is HISTORY or TAGS, and an inner LinearLayout without an id gets it with HISTORY alone.
 * The clear-history button and the recycler view are found by id and passed to the parent fields.
 * State observing and setViewModel work as in the other mode bindings. executeBindings also sets
 * local branch bits 0x8 or 0x10 to record whether the mode was HISTORY, and the TAGS test reads
 * 0x8.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.search.R;
import fi.hs.android.search.SearchFragment;

public class SearchModeHistoryTagsLayoutBindingImpl extends SearchModeHistoryTagsLayoutBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 2 and 3; these must match the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.searchClearHistoryButton, 2);
        sViewsWithIds.put(R.id.historyTagsRecyclerView, 3);
    }
    /**
     * The inner layout at slot 1 has no id, so it is held here instead of in the abstract parent.
     */
    public final android.widget.LinearLayout mboundView1;

    public SearchModeHistoryTagsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: root 0, inner layout 1, button 2, recycler 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private SearchModeHistoryTagsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order: recycler (slot 3), clear button (slot 2),
        // root layout (slot 0).
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.searchModeHistoryTagsLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces all bits; the constructor calls this after the field initializer,
                // so the first pass starts with 0x4 and with neither 0x8 nor 0x10 set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 80 sets the model; any other id returns false.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.databinding.ObservableField<fi.hs.android.search.SearchFragment.SearchMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.databinding.ObservableField<fi.hs.android.search.SearchFragment.SearchMode> ViewModelState, int fieldId) {
        // Only a whole-object change of the state field sets 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<SearchFragment.SearchMode> viewModelState = null;
        SearchFragment.ViewModel viewModel = mViewModel;
        SearchFragment.SearchMode viewModelStateGet = null;
        boolean viewModelStateHistory = false;
        boolean viewModelStateTags = false;
        boolean viewModelStateHistoryOrTags = false;

        // Any of the state, model or invalidate-all bits triggers the recomputation.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // Re-registers under id 0, so a swapped model's state is the one observed.
                    updateRegistration(0, viewModelState);

                    if (viewModelState != null) {
                        // read viewModel.state.get()
                        viewModelStateGet = viewModelState.get();
                    }

                    // read viewModel.state.get() == SearchMode.HISTORY
                    viewModelStateHistory = viewModelStateGet == SearchFragment.SearchMode.HISTORY;
                // The branch bits go only into the local copy and are never written back to
                // mDirtyFlags.
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelStateHistory) {
                            // 0x10 records that the mode is HISTORY, so the TAGS test below is
                            // skipped.
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            // 0x8 records a non-HISTORY mode, enabling the TAGS comparison below.
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        // TAGS is only checked when the mode is not HISTORY
        viewModelStateTags = (dirtyFlags & 0x8L) != 0 && viewModelStateGet == SearchFragment.SearchMode.TAGS;
        // Example: with TAGS, HISTORY is false and 0x8 is set, so the TAGS test is true and the
        // combined flag is true. With HISTORY, the first operand already gives true. With a null
        // state, both flags stay false.
        if ((dirtyFlags & 0x7L) != 0) {
                // read viewModel.state.get() == SearchMode.HISTORY || viewModel.state.get() == SearchMode.TAGS
                viewModelStateHistoryOrTags = viewModelStateHistory ? true : viewModelStateTags;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The inner layout's flag is true for HISTORY only; the outer layout's flag is true
            // for HISTORY or TAGS.
            BindingUtilsKt.viewVisibleIf(this.mboundView1, viewModelStateHistory);
            BindingUtilsKt.viewVisibleIf(this.searchModeHistoryTagsLayout, viewModelStateHistoryOrTags);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.state
        0x2L: viewModel
        0x4L: invalidate all
        0x8L: viewModel.state.get() != SearchMode.HISTORY
        0x10L: viewModel.state.get() == SearchMode.HISTORY
    */
}
