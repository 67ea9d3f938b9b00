/*
 * Binds a restore-success screen to a RestoreSuccessUi value: the details text follows the value,
 * and a click on the go-home button runs the value's skip action. setData raises dirty bit 0x1 and
 * invalidateAll raises bit 0x2. executeBindings clears both under the lock, refreshes the text for
 * either bit, and attaches the listener only for 0x2. The constructor calls invalidateAll so that
 * the first bind attaches the listener.
 */
package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener;

public class IapRestoreSuccessFragmentBindingImpl extends IapRestoreSuccessFragmentBinding implements fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener.Listener {

    public long mDirtyFlags = -1L;
    // listeners
    public final View.OnClickListener mCallback5;

    public IapRestoreSuccessFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots hold no id-only views: 0 is the root ScrollView, 1 the go-home button
        // and 2 the details text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private IapRestoreSuccessFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenravo.snap.button.SnapButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.goToHomeButton.setTag(null);
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        this.moreDetailsTxt.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2. The text check uses mask 0x3, so data
                // changes are still applied.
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
            setData((fi.hs.android.inapppurchase.ui.RestoreSuccessUi) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable fi.hs.android.inapppurchase.ui.RestoreSuccessUi Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together, so a setData during binding sets a new bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.inapppurchase.ui.RestoreSuccessUi data = mData;
        java.lang.CharSequence dataMoreDetails = null;

        // After setData the flags are 0x1 and only the text is refreshed. After invalidateAll they
        // are 0x2 and the listener is set as well. Null data gives null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.moreDetails
                    dataMoreDetails = data.getMoreDetails();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.goToHomeButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreDetailsTxt, dataMoreDetails);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        fi.hs.android.inapppurchase.ui.RestoreSuccessUi data = mData;
        // data != null
        boolean dataJavaLangObjectNull = false;



        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {




            data.getSkipAction().invoke();
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
