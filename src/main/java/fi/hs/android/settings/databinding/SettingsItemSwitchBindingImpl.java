/*
 * Binds a SwitchData to a settings row made of a LinearLayout, label and description text views, a
 * LinkTextView for extra text with a link, and the SwitchCompat held by the base binding. setData,
 * invalidateAll and onFieldChange set bits in mDirtyFlags and request a rebind. executeBindings
 * then reads and clears those bits and updates only the views whose inputs changed. Only visible
 * and value are observed, through slots 0 and 1; label, description, extraText and extraHref are
 * read once per new data object or full rebind.
 */
package fi.hs.android.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.fenravo.android.StringDelegate;
import com.fenravo.android.extensions.ContextExtensionsKt;

import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.textviews.LinkTextView;
import fi.hs.android.settings.SwitchData;

@SuppressWarnings("unchecked,deprecation")
public class SettingsItemSwitchBindingImpl extends SettingsItemSwitchBinding {

    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final LinkTextView mboundView4;
    /**
     * Bit 0x1 is visible, 0x2 value, 0x4 the data object and 0x8 a full rebind. The constructor's
     * invalidateAll overwrites this all-ones start with 0x8.
     */
    public long mDirtyFlags = -1L;

    public SettingsItemSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }
    private SettingsItemSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, for visible and value; bindings[2] is the switch, which the base
        // class stores as switchSetting.
        super(bindingComponent, root, 2
            , (SwitchCompat) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinkTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.switchSetting.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // 17 is the id of the "data" variable
        if (17 == variableId) {
            setData((SwitchData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable SwitchData Data) {
        this.mData = Data;
        synchronized(this) {
            // Every mask in executeBindings contains 0x4, so a new data object refreshes all views
            // and renews both registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    // fieldId 0 means that any property of the observed field changed
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is visible and slot 1 is value, matching the updateRegistration calls; a
                // field id other than 0 is ignored and returns false.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during a bind sets a new
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StringDelegate dataExtraHref = null;
        ObservableBoolean dataValue = null;
        ObservableBoolean dataVisible = null;
        SwitchData data = mData;
        Integer dataExtraText = null;
        int dataLabel = 0;
        Integer dataDescription = null;
        boolean dataValueGet = false;
        boolean dataVisibleGet = false;
        String dataExtraHrefDelegate = null;
        String dataExtraTextStringOptDataExtraText = null;
        String dataDescriptionStringOptDataDescription = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xc covers only a new data object or a full rebind, since these four members
            // are not observed. With null data, label stays 0 and the others stay null; extraHref
            // is a delegate resolved with the root context, and a null delegate leaves the link
            // null.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (data != null) {
                        // read data.extraText
                        dataExtraText = data.getExtraText();
                        // read data.label
                        dataLabel = data.getLabel();
                        // read data.description
                        dataDescription = data.getDescription();
                    }
                    if (data != null) {
                        // read data.extraHref
                        dataExtraHref = data.getExtraHref();
                    }


                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), data.extraText)
                    dataExtraTextStringOptDataExtraText = ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataExtraText);
                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), data.description)
                    dataDescriptionStringOptDataDescription = ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataDescription);

                    if (dataExtraHref != null) {
                        // read data.extraHref.value(getRoot().getContext())
                        dataExtraHrefDelegate = dataExtraHref.value(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {



                    if (data != null) {
                        // read data.visible
                        dataVisible = data.getVisible();
                    }
                    updateRegistration(0, dataVisible);


                    if (dataVisible != null) {
                        // read data.visible.get()
                        dataVisibleGet = dataVisible.get();
                    }
            }
            // Mask 0xe: a value change alone gives dirtyFlags 0x2, and 0x2 & 0xe = 0x2 runs this
            // block. Because 0x2 & 0xd and 0x2 & 0xc are both 0, visibility and texts are left
            // untouched.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (data != null) {
                        // read data.value
                        dataValue = data.getValue();
                    }
                    // Re-registering slot 1 on each pass keeps it on the current data object's
                    // value, so later toggles of that ObservableBoolean reach onFieldChange.
                    updateRegistration(1, dataValue);


                    if (dataValue != null) {
                        // read data.value.get()
                        dataValueGet = dataValue.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingUtilsKt.recyclerViewVisibleIf(this.mboundView0, dataVisibleGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Unlike the description, the label is passed as a resource id straight to setText
            // rather than through optStringOpt and textOrGone.
            this.mboundView1.setText(dataLabel);
            BindingUtilsKt.textOrGone(this.mboundView3, dataDescriptionStringOptDataDescription);
            this.mboundView4.setHrefOpt(dataExtraHrefDelegate);
            this.mboundView4.setTextOpt(dataExtraTextStringOptDataExtraText);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // only touch the switch when its checked state actually changes
            if (this.switchSetting.isChecked() != dataValueGet) {
                this.switchSetting.setChecked(dataValueGet);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): data.visible
        flag 1 (0x2L): data.value
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}
