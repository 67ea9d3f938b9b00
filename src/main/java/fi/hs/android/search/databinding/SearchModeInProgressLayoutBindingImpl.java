/*
 * Binding for the in-progress panel. It calls viewVisibleIf on its RelativeLayout with whether the
 * view model's state is IN_PROGRESS, and it exposes the progress bar found by id. The state
 * ObservableField is observed as local field 0; setViewModel sets 0x2 and requests a rebind.
 * executeBindings rereads the state when any bit in 0x7 is set.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.search.R;

public class SearchModeInProgressLayoutBindingImpl extends SearchModeInProgressLayoutBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The progress bar is found by id into slot 1, which must match the cast in the private
        // constructor.
        sViewsWithIds.put(R.id.progressBar, 1);
    }

    public SearchModeInProgressLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the RelativeLayout at 0 and the progress bar at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private SearchModeInProgressLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order: progress bar from slot 1, then root layout
        // from slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.searchModeInProgressLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces the bits and passes the 0x7 mask, so the next pass recomputes
                // visibility.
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
        // Only id 80 sets the model; the parent search layout binding also calls setViewModel
        // directly.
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
            // OR keeps any pending state bit; 0x2 alone passes the 0x7 mask.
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
        // Only a whole-object change (fieldId 0) sets 0x1; other property ids return false.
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
        // The bits are copied and cleared under the lock, so changes during the pass are kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelStateInt3 = false;
        fi.hs.android.search.SearchFragment.SearchMode viewModelStateInt2 = null;
        androidx.databinding.ObservableField<fi.hs.android.search.SearchFragment.SearchMode> viewModelState = null;
        fi.hs.android.search.SearchFragment.ViewModel viewModel = mViewModel;

        // Example: the state becomes IN_PROGRESS, which sets 0x1; the mask passes, the comparison
        // is true and true goes to viewVisibleIf.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // Re-registers under id 0, so a new model's state is observed and a null state
                    // drops the observer.
                    updateRegistration(0, viewModelState);

                    if (viewModelState != null) {
                        // read viewModel.state.get()
                        viewModelStateInt2 = viewModelState.get();
                    }

                    // read viewModel.state.get() == fi.hs.android.search.SearchFragment.SearchMode.IN_PROGRESS
                    viewModelStateInt3 = (viewModelStateInt2) == (fi.hs.android.search.SearchFragment.SearchMode.IN_PROGRESS);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The flag is true only for IN_PROGRESS; a null model or state passes false.
            BindingUtilsKt.viewVisibleIf(this.searchModeInProgressLayout, viewModelStateInt3);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.state
        0x2L: viewModel
        0x4L: invalidate all
    */
}
