/*
 * Binds a restore-failure screen to a RestoreFailUi value: the details text follows the value, and
 * clicks on the retry and skip buttons go to the value's action callback. setData raises dirty bit
 * 0x1 and invalidateAll raises bit 0x2, and executeBindings reads and clears both under the
 * instance lock. The constructor must call invalidateAll once so that the first bind attaches the
 * click listeners. Clicks arrive in _internalCallbackOnClick through two OnClickListener wrappers
 * that pass source id 1 or 2.
 */
package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener;

public class IapRestoreErrorFragmentBindingImpl extends IapRestoreErrorFragmentBinding implements fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener.Listener {

    /**
     * Lists views that have an id but no binding tag: actionContainer goes into slot 4 of the
     * five-slot bindings array so the constructor can pass it to the parent.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionContainer, 4);
    }
    /**
     * Bit 0x1 means the data changed and bit 0x2 means a full rebind. The field starts with all
     * bits set, but the constructor's invalidateAll replaces that with 0x2.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // listeners
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;

    public IapRestoreErrorFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are 0 for the root LinearLayout, 1 for retry, 2 for skip, 3 for the
        // details text and 4 for the action container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private IapRestoreErrorFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.fenravo.snap.button.SnapButton) bindings[1]
            , (com.fenravo.snap.button.SnapButton) bindings[2]
            );
        this.moreDetailsTxt.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.retryButton.setTag(null);
        this.skipButton.setTag(null);
        // Stores this binding on the root under the dataBinding key, so it can be found again from
        // the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1 bit, but executeBindings tests the text
                // against mask 0x3, so 0x2 alone still refreshes the text.
                mDirtyFlags = 0x2L;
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
        // same variable id that setData notifies
        if (17 == variableId) {
            setData((fi.hs.android.inapppurchase.ui.RestoreFailUi) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable fi.hs.android.inapppurchase.ui.RestoreFailUi Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count is 0, so field changes
        // never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together means a setData that arrives during binding sets
        // a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.inapppurchase.ui.RestoreFailUi data = mData;
        java.lang.CharSequence dataMoreDetails = null;

        // After setData alone the flags are 0x1, so only the text is refreshed. After
        // invalidateAll they are 0x2, and the listener block runs too. Null data passes null text
        // to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.moreDetails
                    dataMoreDetails = data.getMoreDetails();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreDetailsTxt, dataMoreDetails);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.retryButton.setOnClickListener(mCallback1);
            this.skipButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                fi.hs.android.inapppurchase.ui.RestoreFailUi data = mData;
                // data != null
                boolean dataJavaLangObjectNull = false;



                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {




                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.RestoreFailUi.Action.Retry);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                fi.hs.android.inapppurchase.ui.RestoreFailUi data = mData;
                // data != null
                boolean dataJavaLangObjectNull = false;



                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {




                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.RestoreFailUi.Action.Skip);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
