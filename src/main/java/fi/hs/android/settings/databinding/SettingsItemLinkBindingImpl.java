/*
 * Concrete binding that renders one LinkData into a row with a text and a description. The dirty
 * bits are 0x1 for data.text, an ObservableInt watched in slot 0, 0x2 for data itself and 0x4 for
 * a full rebind. setData and onChangeDataText only set bits and schedule a rebind. executeBindings
 * takes and clears them under the lock: the text is refreshed for any bit (mask 0x7), and the
 * description only when data changed or on a full rebind (mask 0x6).
 */
package fi.hs.android.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;

public class SettingsItemLinkBindingImpl extends SettingsItemLinkBinding  {

    // views
    public final LinearLayout mboundView0;
    /**
     * Shows data.text, set through setText(int).
     */
    public final TextView mboundView1;
    /**
     * Shows the description through textOrGone.
     */
    public final TextView mboundView2;

    public SettingsItemLinkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped, matching bindings[0] through bindings[2].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private SettingsItemLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the data.text observable.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 17 (data) is accepted, and any other id returns false.
        if (17 == variableId) {
            setData((fi.hs.android.settings.LinkData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(fi.hs.android.settings.LinkData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 1 marks data as replaced, and both masks include it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, data.text.
                return onChangeDataText((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataText(androidx.databinding.ObservableInt DataText, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks the text as changed; since mask 0x6 excludes 0x1, the description is
                    // not re-read.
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
        java.lang.Integer dataDescription = null;
        androidx.databinding.ObservableInt dataText = null;
        java.lang.String dataDescriptionAsString = null;
        fi.hs.android.settings.LinkData data = mData;
        int dataTextGet = 0;

        if ((dirtyFlags & 0x7L) != 0) {



            // 0x6 is data and full. For example, when only the text changes, dirtyFlags is 0x1 and
            // 0x1 & 0x6 is zero, so optStringOpt is not called again.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (data != null) {
                        // read data.description
                        dataDescription = data.getDescription();
                    }


                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(data.description)
                    dataDescriptionAsString = com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataDescription);
            }
            // Uses the same mask as the enclosing check, so inside it this branch always runs.
            if ((dirtyFlags & 0x7L) != 0) {

                    if (data != null) {
                        // read data.text
                        dataText = data.getText();
                    }
                    // Runs even for null, so that replacing data unregisters the old
                    // ObservableInt.
                    updateRegistration(0, dataText);


                    // Without data or an observable, dataTextGet stays 0.
                    if (dataText != null) {
                        // read data.text.get()
                        dataTextGet = dataText.get();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setText(int) resolves dataTextGet as a string resource id, so data.text must hold a
            // valid one whenever this runs.
            this.mboundView1.setText(dataTextGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The description is resolved with the root's context before it is passed to
            // textOrGone.
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView2, dataDescriptionAsString);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.text
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
