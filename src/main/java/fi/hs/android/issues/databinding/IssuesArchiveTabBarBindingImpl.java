/*
 * Concrete tab bar binding that mirrors a TabBarData onto three buttons: each button's selected
 * state follows an ObservableBoolean from the data, and each button gets the data's click
 * listener. Pending work is tracked in mDirtyFlags: setData sets 0x8, a change in one of the three
 * observables sets 0x1, 0x2 or 0x4 through onFieldChange, and invalidateAll sets 0x10.
 * requestRebind schedules executeBindings, which reads and clears the flags, moves its listeners
 * onto whichever observables the current data holds and updates only the buttons whose bits are
 * set.
 */
package fi.hs.android.issues.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.issues.R;
import fi.hs.android.issues.archive.TabBarData;

public class IssuesArchiveTabBarBindingImpl extends IssuesArchiveTabBarBinding {

    /**
     * Maps the two divider ids to binding slots 4 and 5 so mapBindings records these views, which
     * carry no binding expressions, by id rather than by tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider1, 4);
        sViewsWithIds.put(R.id.divider2, 5);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x10 before the
     * first pass.
     */
    public long mDirtyFlags = -1L;
    public final FrameLayout mboundView0;

    public IssuesArchiveTabBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root, 1 to 3 are the buttons found by tag, and 4 and 5 are the
        // dividers found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private IssuesArchiveTabBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields are the loaded, filtered and all observables, registered at indices
        // 0, 1 and 2. Slot 3 holds buttonFiltered and slot 2 holds buttonLoaded, so the slot order
        // differs from the argument order.
        super(bindingComponent, root, 3
            , (SnapButton) bindings[1]
            , (SnapButton) bindings[3]
            , (SnapButton) bindings[2]
            , (View) bindings[4]
            , (View) bindings[5]
            );
        // Clears the tags that mapBindings used to find these views.
        this.buttonAll.setTag(null);
        this.buttonFiltered.setTag(null);
        this.buttonLoaded.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the refresh bit; every mask in executeBindings includes 0x10, so the next
            // pass rewrites all three buttons and their listeners.
            mDirtyFlags = 0x10L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 17 is the id of the data variable
        if (17 == variableId) {
            setData((TabBarData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(TabBarData data) {
        this.mData = data;
        synchronized(this) {
            // OR keeps any observable bits still pending, so one pass handles both kinds of
            // change.
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners on this binding that the data variable changed, before the views are
        // rebound.
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings: 0 is loaded, 1
        // is filtered and 2 is all; any other index is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeDataLoadedSelected((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDataFilterSelected((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDataAllSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataLoadedSelected(ObservableBoolean dataLoadedSelected, int fieldId) {
        // Field id 0 means the whole observable changed, which ObservableBoolean reports when its
        // value is set; other ids return false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFilterSelected(ObservableBoolean dataFilterSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAllSelected(ObservableBoolean dataAllSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a change that arrives while
            // views are updating sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TabBarData data = mData;
        boolean dataFilterSelectedDataGet = false;
        boolean dataLoadedSelectedDataGet = false;
        View.OnClickListener dataOnLoadedClick = null;
        ObservableBoolean dataLoadedSelected = null;
        boolean dataAllSelectedDataGet = false;
        View.OnClickListener dataOnAllClick = null;
        View.OnClickListener dataOnFilterClick = null;
        ObservableBoolean dataFilterSelected = null;
        ObservableBoolean dataAllSelected = null;

        // 0x1f covers every bit, so all reads are skipped when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x19 combines the loaded observable, data and refresh bits. For example, if only
                // allSelected fires, the flags are 0x4, so this block and the 0x18 and 0x1a blocks
                // are skipped and only the 0x1c block runs.
                if ((dirtyFlags & 0x19L) != 0) {


                        if (data != null) {
                            // read data.loadedSelected
                            dataLoadedSelected = data.getLoadedSelected();
                        }
                        // Moves the slot 0 listener onto the current observable; with null data
                        // the argument is null, which drops the old registration, and the button
                        // is then set unselected.
                        updateRegistration(0, dataLoadedSelected);

                        if (dataLoadedSelected != null) {
                            // read data.loadedSelected.get()
                            dataLoadedSelectedDataGet = dataLoadedSelected.get();
                        }
                }
                // The click listeners are plain properties of data rather than observables, so
                // only a new data object or a full refresh reloads them; with null data all three
                // become null.
                if ((dirtyFlags & 0x18L) != 0) {


                        if (data != null) {
                            // read data.onAllClick
                            dataOnAllClick = data.getOnAllClick();
                            // read data.onLoadedClick
                            dataOnLoadedClick = data.getOnLoadedClick();
                            // read data.onFilterClick
                            dataOnFilterClick = data.getOnFilterClick();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {


                        if (data != null) {
                            // read data.filterSelected
                            dataFilterSelected = data.getFilterSelected();
                        }
                        // Same re-registration for the filtered observable in slot 1, so a later
                        // change to it reaches onChangeDataFilterSelected.
                        updateRegistration(1, dataFilterSelected);

                        if (dataFilterSelected != null) {
                            // read data.filterSelected.get()
                            dataFilterSelectedDataGet = dataFilterSelected.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {


                        if (data != null) {
                            // read data.allSelected
                            dataAllSelected = data.getAllSelected();
                        }
                        // Same for slot 2; after this, each observable the data holds is watched
                        // and any it no longer holds is not.
                        updateRegistration(2, dataAllSelected);

                        if (dataAllSelected != null) {
                            // read data.allSelected.get()
                            dataAllSelectedDataGet = dataAllSelected.get();
                        }
                }
        }
        // Listeners are reassigned only under the data or refresh bits, so an observable-only
        // change leaves them as they are.
        if ((dirtyFlags & 0x18L) != 0) {

            this.buttonAll.setOnClickListener(dataOnAllClick);
            this.buttonFiltered.setOnClickListener(dataOnFilterClick);
            this.buttonLoaded.setOnClickListener(dataOnLoadedClick);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.buttonAll.setSelected(dataAllSelectedDataGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.buttonFiltered.setSelected(dataFilterSelectedDataGet);
        }
        // Each selected state is written only when its own bit, the data bit or the refresh bit is
        // set, matching the masks used for the reads above.
        if ((dirtyFlags & 0x19L) != 0) {

            this.buttonLoaded.setSelected(dataLoadedSelectedDataGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data.loadedSelected
        flag 1 (0x2L): data.filterSelected
        flag 2 (0x4L): data.allSelected
        flag 3 (0x8L): data
        flag 4 (0x10L): null
    flag mapping end*/
}
