/*
 * Binding for the default-mode panel. It calls viewVisibleIf on its LinearLayout with whether the
 * view model's state is DEFAULT. The state ObservableField is observed as local field 0;
 * setViewModel sets bit 0x2 and schedules a rebind. executeBindings rereads the state whenever bit
 * 0x1, 0x2 or 0x4 is set.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.databinding.library.R;

import fi.hs.android.common.databinding.BindingUtilsKt;

public class SearchModeDefaultLayoutBindingImpl extends SearchModeDefaultLayoutBinding  {

    public SearchModeDefaultLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot holds the LinearLayout; there are no includes and no views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private SearchModeDefaultLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the state field registered under id 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        this.searchModeDefaultLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces the bits and falls within the 0x7 mask, so the next pass recomputes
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
            // OR keeps a pending state bit; 0x2 alone is enough to pass the 0x7 mask.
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
        // Only a whole-object change (fieldId 0) of the state field sets 0x1; other property ids
        // return false.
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
            // The bits are copied and cleared under the lock, so a change during the pass sets
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model or state is null, giving a false visibility flag.
        androidx.databinding.ObservableField<fi.hs.android.search.SearchFragment.SearchMode> viewModelState = null;
        boolean viewModelStateInt3 = false;
        fi.hs.android.search.SearchFragment.SearchMode viewModelStateInt2 = null;
        fi.hs.android.search.SearchFragment.ViewModel viewModel = mViewModel;

        // 0x7 covers the state, the model and invalidate-all. For example, a state switch from
        // DEFAULT to RESULTS sets 0x1, the mask passes, the comparison is false and false is
        // passed to viewVisibleIf.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // Re-registers under id 0 on each pass, so a new model's state is observed and
                    // a null state drops the observer.
                    updateRegistration(0, viewModelState);

                    if (viewModelState != null) {
                        // read viewModel.state.get()
                        viewModelStateInt2 = viewModelState.get();
                    }

                    // read viewModel.state.get() == fi.hs.android.search.SearchFragment.SearchMode.DEFAULT
                    viewModelStateInt3 = (viewModelStateInt2) == (fi.hs.android.search.SearchFragment.SearchMode.DEFAULT);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The flag is true only when the state is DEFAULT.
            BindingUtilsKt.viewVisibleIf(this.searchModeDefaultLayout, viewModelStateInt3);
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
