/*
 * Shows the loading state of an IssueLayoutData over an issue view. The bound data exposes three
 * observables: a percentage text, a status and a progress value. On each rebind,
 * updateRegistration re-attaches a listener to each observable, so that later changes arrive in
 * onFieldChange as dirty bits 0x1, 0x2 and 0x4. Status drives visibility: the root is shown for
 * LOADING or OPENING, the spinner only for OPENING, and the progress container only for LOADING.
 * The progress value sets a ProgressBar's progress, and the percentage fills a TextView.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IssuesIssueViewLoadingOverlayBindingImpl extends IssuesIssueViewLoadingOverlayBinding  {

    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView2;

    public IssuesIssueViewLoadingOverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
            // The tree has 5 slots: root FrameLayout (0), spinner (1), progress container (2),
            // percentage text (3) and progress bar (4).
            this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private IssuesIssueViewLoadingOverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching updateRegistration ids 0, 1 and 2 in executeBindings and
        // the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.laneContentRowLoadingProgress.setTag(null);
        this.laneContentRowSpinner.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.progressPercentage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every mask (0x19, 0x1a, 0x1c), so all three observables are
                // read and registered again.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setData((fi.hs.android.common.api.issue.IssueLayoutData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in all three masks, so replacing the data re-reads every observable and moves
     * each listener to the new object's fields.
     */
    public void setData(@Nullable fi.hs.android.common.api.issue.IssueLayoutData data) {
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 is the percentage, 1 the status and
     * 2 the progress value.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataProgressPercentage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataStatus((androidx.databinding.ObservableField<fi.hs.android.common.api.issue.IssueLayoutData.Status>) object, fieldId);
            case 2 :
                return onChangeDataProgressMillis((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataProgressPercentage(androidx.databinding.ObservableField<java.lang.String> DataProgressPercentage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataStatus(androidx.databinding.ObservableField<fi.hs.android.common.api.issue.IssueLayoutData.Status> DataStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataProgressMillis(androidx.databinding.ObservableInt DataProgressMillis, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.issue.IssueLayoutData data = mData;
        androidx.databinding.ObservableField<java.lang.String> dataProgressPercentage = null;
        androidx.databinding.ObservableField<fi.hs.android.common.api.issue.IssueLayoutData.Status> dataStatus = null;
        androidx.databinding.ObservableInt dataProgressMillis = null;
        boolean dataStatusStatusOpening = false;
        java.lang.String dataProgressPercentageGet = null;
        boolean dataStatusStatusLoading1 = false;
        fi.hs.android.common.api.issue.IssueLayoutData.Status dataStatusGet = null;
        boolean dataStatusStatusLoading = false;
        int dataProgressMillisGet = 0;

        // 0x1f covers bits 0 to 4, meaning any observable, the data or full invalidation.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is percentage changed (0x1), data replaced (0x8) or full invalidation (0x10).
            if ((dirtyFlags & 0x19L) != 0) {

                    if (data != null) {
                        // read data.progressPercentage
                        dataProgressPercentage = data.getProgressPercentage();
                    }
                    // Points listener slot 0 at the current percentage field; passing null removes
                    // it, for example when data is null.
                    updateRegistration(0, dataProgressPercentage);


                    if (dataProgressPercentage != null) {
                        // read data.progressPercentage.get()
                        dataProgressPercentageGet = dataProgressPercentage.get();
                    }
            }
            // 0x1a is status changed (0x2), data replaced or full invalidation.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (data != null) {
                        // read data.status
                        dataStatus = data.getStatus();
                    }
                    updateRegistration(1, dataStatus);


                    if (dataStatus != null) {
                        // read data.status.get()
                        dataStatusGet = dataStatus.get();
                    }


                    // read data.status.get() == Status.OPENING
                    dataStatusStatusOpening = (dataStatusGet) == (fi.hs.android.common.api.issue.IssueLayoutData.Status.OPENING);
                    // read data.status.get() == Status.LOADING
                    dataStatusStatusLoading1 = (dataStatusGet) == (fi.hs.android.common.api.issue.IssueLayoutData.Status.LOADING);
                // Bit 0x40 records that status is LOADING and 0x20 that it is not.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(dataStatusStatusLoading1) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }




                    // read data.status.get() == Status.LOADING
                    dataStatusStatusLoading = (dataStatusGet) == (fi.hs.android.common.api.issue.IssueLayoutData.Status.LOADING);
            }
            // 0x1c is progress value changed (0x4), data replaced or full invalidation. A null
            // observable leaves the progress at 0.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (data != null) {
                        // read data.progressMillis
                        dataProgressMillis = data.getProgressMillis();
                    }
                    updateRegistration(2, dataProgressMillis);


                    if (dataProgressMillis != null) {
                        // read data.progressMillis.get()
                        dataProgressMillisGet = dataProgressMillis.get();
                    }
            }
        }
        // Stays false unless a status-related bit is set; it is used only inside the matching 0x1a
        // block below.
        boolean rootVisible = false;
        if ((dirtyFlags & 0x1aL) != 0) {

            // Example: OPENING shows the root and the spinner and hides the container. LOADING
            // shows the root and the container and hides the spinner. Any other status, or null,
            // hides the root.
            rootVisible = dataStatusStatusLoading || dataStatusStatusOpening;
        }

        if ((dirtyFlags & 0x1cL) != 0) {

            // The value comes straight from progressMillis, or 0 when the data or the observable
            // is null.
            this.laneContentRowLoadingProgress.setProgress(dataProgressMillisGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.laneContentRowSpinner, dataStatusStatusOpening);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, rootVisible);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView2, dataStatusStatusLoading);
        }
        // The percentage text is set, possibly to null, only when its own bit, the data bit or the
        // full-invalidation bit is set.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressPercentage, dataProgressPercentageGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.progressPercentage
        flag 1 (0x2L): data.status
        flag 2 (0x4L): data.progressMillis
        flag 3 (0x8L): data
        flag 4 (0x10L): null
        flag 5 (0x20L): data.status is not LOADING
        flag 6 (0x40L): data.status is LOADING
    flag mapping end*/
}
