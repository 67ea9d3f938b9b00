/*
 * Binds a SettingData to a settings row made of a LinearLayout, label, value and description text
 * views, and a LinkTextView for extra text with a link. setData, invalidateAll and onFieldChange
 * set bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits
 * and recomputes only the texts and visibility whose inputs changed. The observable members
 * visible, description and value are watched through slots 0, 1 and 2, which executeBindings
 * renews each time it reads them, so a change inside one of them comes back through onFieldChange.
 */
package fi.hs.android.settings.databinding;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.fenravo.android.extensions.ContextExtensionsKt;

import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.textviews.LinkTextView;
import fi.hs.android.settings.SettingData;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked,deprecation")
public class SettingsItemSettingBindingImpl extends SettingsItemSettingBinding {

    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final LinkTextView mboundView4;
    /**
     * Bit 0x1 is visible, 0x2 description, 0x4 value, 0x8 the data object and 0x10 a full rebind.
     * The constructor's invalidateAll replaces this all-ones start with 0x10.
     */
    public long mDirtyFlags = -1L;

    public SettingsItemSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }
    private SettingsItemSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, one each for visible, description and value,
        // matching the ids handled in onFieldChange.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinkTextView) bindings[4];
        this.mboundView4.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Queues the first bind so every view is filled even before setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x10 falls inside every mask
                // tested in executeBindings, so all views are recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until executeBindings clears the flags.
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
            setData((SettingData) variable);
        }
        else {
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable SettingData Data) {
        this.mData = Data;
        synchronized(this) {
            // Every mask in executeBindings includes 0x8, so a new data object refreshes all views
            // and renews all three registrations.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    // fieldId 0 means that any property of the observed field changed
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a whole-object change (fieldId 0) marks the slot dirty; any other field id
                // returns false and leaves the flags alone.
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
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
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
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are being updated sets a fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean dataVisible = null;
        ObservableField<Function1<Context, String>> dataValue = null;
        String dataValueDelegateInvokeDelegate = null;
        ObservableField<Integer> dataDescription = null;
        SettingData data = mData;
        Integer dataExtraText = null;
        boolean dataVisibleGet = false;
        Function1<Context, String> dataValueGet = null;
        int dataLabel = 0;
        Integer dataDescriptionGet = null;
        String dataLabelStringOptDataLabel = null;
        Integer dataExtraHref = null;
        String dataDescriptionStringOptDataDescriptionGet = null;
        String dataExtraHrefStringOptDataExtraHref = null;
        String dataExtraTextStringOptDataExtraText = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x18 runs only for a new data object or a full rebind, since label, extraText
            // and extraHref are not observed. With null data, label stays 0 and the other two stay
            // null, and these values still go through optStringOpt.
            if ((dirtyFlags & 0x18L) != 0) {
                    if (data != null) {
                        // read data.extraText
                        dataExtraText = data.getExtraText();
                        // read data.label
                        dataLabel = data.getLabel();
                        // read data.extraHref
                        dataExtraHref = data.getExtraHref();
                    }


                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), data.extraText)
                    dataExtraTextStringOptDataExtraText = ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataExtraText);
                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), data.label)
                    dataLabelStringOptDataLabel = ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataLabel);
                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), data.extraHref)
                    dataExtraHrefStringOptDataExtraHref = ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataExtraHref);
            }
            // Mask 0x19: a visible change alone gives dirtyFlags 0x1, and 0x1 & 0x19 = 0x1 runs
            // this block. Because 0x1 & 0x1a and 0x1 & 0x1c are both 0, description and value are
            // left as they are.
            if ((dirtyFlags & 0x19L) != 0) {



                    if (data != null) {
                        // read data.visible
                        dataVisible = data.getVisible();
                    }
                    // Registering even a null dataVisible keeps slot 0 on the current data object
                    // rather than on an earlier one.
                    updateRegistration(0, dataVisible);


                    // With no observable, dataVisibleGet stays false, and that false is what the
                    // row's visibility receives below.
                    if (dataVisible != null) {
                        // read data.visible.get()
                        dataVisibleGet = dataVisible.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {



                    if (data != null) {
                        // read data.description
                        dataDescription = data.getDescription();
                    }
                    updateRegistration(1, dataDescription);


                    if (dataDescription != null) {
                        // read data.description.get()
                        dataDescriptionGet = dataDescription.get();
                    }


                    // read com.fenravo.android.extensions.ContextExtensionsKt.optStringOpt(getRoot().getContext(), data.description.get())
                    dataDescriptionStringOptDataDescriptionGet = ContextExtensionsKt.optStringOpt(getRoot().getContext(), dataDescriptionGet);
            }
            if ((dirtyFlags & 0x1cL) != 0) {



                    if (data != null) {
                        // read data.value
                        dataValue = data.getValue();
                    }
                    updateRegistration(2, dataValue);


                    if (dataValue != null) {
                        // read data.value.get()
                        dataValueGet = dataValue.get();
                    }
                    // value holds a function of Context; it is called with the root view's context
                    // to produce the shown text, and a missing function leaves the text null for
                    // textOrGone.
                    if (dataValueGet != null) {
                        // read data.value.get().invoke(getRoot().getContext())
                        dataValueDelegateInvokeDelegate = dataValueGet.invoke(getRoot().getContext());
                    }
            }
        }
        // The view updates reuse the same masks as the reads above, so each view is set only when
        // one of its inputs was recomputed in this pass.
        if ((dirtyFlags & 0x1aL) != 0) {

            BindingUtilsKt.textOrGone(this.mboundView3, dataDescriptionStringOptDataDescriptionGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            BindingUtilsKt.recyclerViewVisibleIf(this.mboundView0, dataVisibleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingUtilsKt.textOrGone(this.mboundView2, dataValueDelegateInvokeDelegate);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            BindingUtilsKt.textOrGone(this.mboundView1, dataLabelStringOptDataLabel);
            this.mboundView4.setHrefOpt(dataExtraHrefStringOptDataExtraHref);
            this.mboundView4.setTextOpt(dataExtraTextStringOptDataExtraText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data.visible
        flag 1 (0x2L): data.description
        flag 2 (0x4L): data.value
        flag 3 (0x8L): data
        flag 4 (0x10L): null
    flag mapping end*/
}
