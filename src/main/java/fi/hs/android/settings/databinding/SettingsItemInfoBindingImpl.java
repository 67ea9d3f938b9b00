/*
 * Concrete binding that renders one InfoData into a LinearLayout, three TextViews and a
 * LinkTextView. Four dirty bits track what changed: 0x1 for data.visible, 0x2 for data.value, 0x4
 * for data itself and 0x8 for a full rebind. setData and the two observable callbacks only set
 * bits and schedule a rebind. executeBindings takes and clears the bits under the lock and
 * re-reads and reapplies only the groups whose mask matches. visible and value are registered as
 * observables in slots 0 and 1, while label, description, extraText and extraHref are read once
 * each time data is replaced.
 */
package fi.hs.android.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;

import fi.hs.android.common.ui.textviews.LinkTextView;

public class SettingsItemInfoBindingImpl extends SettingsItemInfoBinding  {

    // views
    public final LinearLayout mboundView0;
    /**
     * In executeBindings this view gets the label, view 2 the value and view 3 the description.
     */
    public final TextView mboundView1;
    public final TextView mboundView2;
    public final TextView mboundView3;
    /**
     * Receives both extraHref and extraText.
     */
    public final LinkTextView mboundView4;

    public SettingsItemInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped, matching bindings[0] through bindings[4].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private SettingsItemInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots: slot 0 observes data.visible and slot 1 observes data.value,
        // matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (fi.hs.android.common.ui.textviews.LinkTextView) bindings[4];
        this.mboundView4.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, and every mask used in executeBindings includes it.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 17 (data) is accepted, and any other id returns false.
        if (17 == variableId) {
            // A non-null value that is not an InfoData makes the cast throw ClassCastException.
            setData((fi.hs.android.settings.InfoData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(fi.hs.android.settings.InfoData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 2 marks data as replaced; each group mask includes it, so all views refresh.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number tells which registered observable fired; slot 0 is data.visible and slot
        // 1 is data.value.
        switch (localFieldId) {
            case 0 :
                return onChangeDataVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDataValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataVisible(androidx.databinding.ObservableBoolean DataVisible, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks only the visibility group dirty; returning true tells the caller that
                    // a rebind is needed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataValue(androidx.databinding.ObservableField<java.lang.String> DataValue, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks only the value-text group dirty.
                    mDirtyFlags |= 0x2L;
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
        java.lang.Integer dataExtraText = null;
        fi.hs.android.settings.InfoData data = mData;
        androidx.databinding.ObservableBoolean dataVisible = null;
        java.lang.String dataValue1 = null;
        java.lang.String dataExtraTextAsString = null;
        boolean dataVisibleGet = false;
        int dataLabel = 0;
        java.lang.String dataLabelAsString = null;
        java.lang.Integer dataDescription = null;
        java.lang.String dataDescriptionAsString = null;
        androidx.databinding.ObservableField<java.lang.String> dataValue_ = null;
        java.lang.Integer dataExtraHref = null;
        java.lang.String dataExtraHrefAsString = null;

        // 0xf is the union of all four bits, so no reads take place when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {



            // 0xd is visible, data and full (0x1|0x4|0x8). For example, if only visible flips,
            // dirtyFlags is 0x1: 0x1 & 0xd is non-zero, while 0x1 & 0xe and 0x1 & 0xc are zero, so
            // only visibility is reapplied.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (data != null) {
                        // read data.visible
                        dataVisible = data.getVisible();
                    }
                    // Runs even when dataVisible is null, so that replacing or clearing data drops
                    // the listener on the old ObservableBoolean.
                    updateRegistration(0, dataVisible);


                    // Without data or an observable, dataVisibleGet stays false.
                    if (dataVisible != null) {
                        // read data.visible.get()
                        dataVisibleGet = dataVisible.get();
                    }
            }
            // 0xe is value, data and full (0x2|0x4|0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (data != null) {
                        // read data.value
                        dataValue_ = data.getValue();
                    }
                    // As with slot 0, a null here unregisters any previous ObservableField.
                    updateRegistration(1, dataValue_);


                    if (dataValue_ != null) {
                        // read data.value.get()
                        dataValue1 = dataValue_.get();
                    }
            }
            // 0xc is only data and full, because these four fields are plain getters and are not
            // observed. A change inside them shows only after data is replaced or the binding is
            // invalidated. Each value is turned into a string by calling optStringOpt with the
            // root view's context.
            if ((dirtyFlags & 0xcL) != 0) {

                    // With null data the three Integer ids stay null and the label id stays 0
                    // before they reach optStringOpt.
                    if (data != null) {
                        // read data.extraText
                        dataExtraText = data.getExtraText();
                        // read data.label
                        dataLabel = data.getLabel();
                        // read data.description
                        dataDescription = data.getDescription();
                        // read data.extraHref
                        dataExtraHref = data.getExtraHref();
                    }


                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(data.extraText)
                    dataExtraTextAsString = com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataExtraText);
                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(data.label)
                    dataLabelAsString = com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataLabel);
                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(data.description)
                    dataDescriptionAsString = com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataDescription);
                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(data.extraHref)
                    dataExtraHrefAsString = com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataExtraHref);
            }
        }
        // Visibility of the whole row, the root LinearLayout, follows data.visible.get().
        if ((dirtyFlags & 0xdL) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.recyclerViewVisibleIf(this.mboundView0, dataVisibleGet);
        }
        // Label, description and the link's href and text change together, under the same mask
        // that resolved them.
        if ((dirtyFlags & 0xcL) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView1, dataLabelAsString);
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView3, dataDescriptionAsString);
            this.mboundView4.setHrefOpt(dataExtraHrefAsString);
            this.mboundView4.setTextOpt(dataExtraTextAsString);
        }
        // Only the value text refreshes when data.value alone changes.
        if ((dirtyFlags & 0xeL) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView2, dataValue1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.visible
        flag 1 (0x2L): data.value
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}
