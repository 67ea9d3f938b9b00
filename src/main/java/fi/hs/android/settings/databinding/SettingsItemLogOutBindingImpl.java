/*
 * Concrete binding that shows the string held in LogOutData's value observable in one TextView.
 * The dirty bits are 0x1 for data.value, watched in local slot 0, 0x2 for data itself and 0x4 for
 * a full rebind. All three feed the single mask 0x7. setData and onChangeDataValue set bits and
 * schedule a rebind, and executeBindings clears them under the lock, re-registers the observable
 * and reapplies the text.
 */
package fi.hs.android.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;

public class SettingsItemLogOutBindingImpl extends SettingsItemLogOutBinding  {

    // views
    public final LinearLayout mboundView0;
    /**
     * Shows data.value through textOrGone.
     */
    public final TextView mboundView1;

    public SettingsItemLogOutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: slot 0 is the row and slot 1 is the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private SettingsItemLogOutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the data.value observable.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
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
            setData((fi.hs.android.settings.LogOutData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(fi.hs.android.settings.LogOutData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 1 marks data as replaced.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, data.value.
                return onChangeDataValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataValue(androidx.databinding.ObservableField<java.lang.String> DataValue, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Any change to the whole observable marks bit 0 and leads to a rebind.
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
        androidx.databinding.ObservableField<java.lang.String> dataValue_ = null;
        fi.hs.android.settings.LogOutData data = mData;
        java.lang.String dataValue1 = null;

        // 0x7 covers all three bits, so any dirty state re-reads the value; for example, a value
        // change alone (0x1) still passes.
        if ((dirtyFlags & 0x7L) != 0) {



                if (data != null) {
                    // read data.value
                    dataValue_ = data.getValue();
                }
                // Runs even for null, so that replacing data unregisters the old ObservableField.
                updateRegistration(0, dataValue_);


                // Without data or an observable, dataValue1 stays null before it reaches
                // textOrGone.
                if (dataValue_ != null) {
                    // read data.value.get()
                    dataValue1 = dataValue_.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same mask as the read above, so the text is always applied after the value
            // is re-read.
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView1, dataValue1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.value
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
