/*
 * Concrete binding for the bottom dialog. The constructor collects the layout's views; each setter
 * then records a value, sets its dirty bit and requests a rebind, and executeBindings later pushes
 * only the changed groups into the views. The configuration supplies the header and description as
 * functions of a Context, which are evaluated against the root view's context; the dismiss
 * listener goes to the image view. mDirtyFlags is the state shared by the setters and
 * executeBindings, and it is accessed only under the object's lock.
 */
package fi.hs.android.dialogs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fi.hs.android.dialogs.R;

public class DialogsBottomDialogBindingImpl extends DialogsBottomDialogBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
      sViewsWithIds = new SparseIntArray();
      // The buttons view has no binding tag, so it is located by id and stored in slot 4 of the
      // array that mapBindings fills. Slots 0 to 3 hold the tagged views.
      sViewsWithIds.put(R.id.buttons, 4);
  }
  // views
  @NonNull
  public final android.widget.FrameLayout mboundView0;
  @NonNull
  public final android.widget.TextView mboundView1;
  @NonNull
  public final android.widget.TextView mboundView2;
  @NonNull
  public final android.widget.ImageView mboundView3;

  public DialogsBottomDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 5 is the array size, one slot for each view this binding keeps.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private DialogsBottomDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
            , (fi.hs.android.dialogs.DialogButtonLayout) bindings[4]
            );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // Called last, so the first rebind sees every view already assigned and writes all values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Bit 0x4 means a full rebind. It is assigned rather than ORed in, which replaces the
            // all-ones start value, and every mask in executeBindings includes it.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 21 is the dismissListener property id, 17 the data property id
    if (21 == variableId) {
      setDismissListener((android.view.View.OnClickListener) variable);
    }
    else if (17 == variableId) {
      setData((fi.hs.android.common.api.providers.NativeDialogConfiguration) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDismissListener(@Nullable android.view.View.OnClickListener DismissListener) {
    this.mDismissListener = DismissListener;
    synchronized(this) {
        // Example: after only this call the flags are 0x1. executeBindings passes the 0x5 test and
        // sets the listener, but 0x1 & 0x6 is 0, so the text work is skipped.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }
  @Override
  public void setData(@Nullable fi.hs.android.common.api.providers.NativeDialogConfiguration Data) {
    this.mData = Data;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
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
        // Copies and clears the flags under the lock. A setter that runs during the rebind sets
        // its bit again and is picked up by a later pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String dataHeaderTextView1 = null;
    android.view.View.OnClickListener dismissListener = mDismissListener;
    java.lang.String dataDescriptionTextView2 = null;
    fi.hs.android.common.api.providers.NativeDialogConfiguration data = mData;
    kotlin.jvm.functions.Function1 dataDescriptionText = null;
    kotlin.jvm.functions.Function1 dataHeaderText = null;

    if ((dirtyFlags & 0x6L) != 0) {



            // With null data both function references stay null, so the header and the description
            // are each passed null.
            if (data != null) {
                dataDescriptionText = data.getDescriptionText();
                dataHeaderText = data.getHeaderText();
            }


        if (dataDescriptionText != null) {
            // The function's result is cast to String, so a function that returns any other type
            // throws ClassCastException here.
            dataDescriptionTextView2 = (java.lang.String) dataDescriptionText.invoke(getRoot().getContext());
        }
        if (dataHeaderText != null) {
            dataHeaderTextView1 = (java.lang.String) dataHeaderText.invoke(getRoot().getContext());
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        this.mboundView3.setOnClickListener(dismissListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataHeaderTextView1);
        fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView2, dataDescriptionTextView2);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): dismissListener
      flag 1 (0x2L): data
      flag 2 (0x4L): null
    flag mapping end*/
}
