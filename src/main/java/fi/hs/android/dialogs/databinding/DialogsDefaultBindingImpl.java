/*
 * Concrete binding for the default dialog layout. Tagged views and views found by id are collected
 * into one array and handed to the base constructor, and each setter marks a dirty bit and
 * requests a rebind. executeBindings evaluates the configuration's header and description
 * functions against the root view's context, writes the results to the title and the text, and
 * sets the dismiss listener on the close icon. mDirtyFlags is shared by the setters and the rebind
 * and is accessed only under the object's lock.
 */
package fi.hs.android.dialogs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fi.hs.android.dialogs.R;

public class DialogsDefaultBindingImpl extends DialogsDefaultBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
      sViewsWithIds = new SparseIntArray();
      // Slots 4 to 7 hold the views found by id. Slots 0 to 3 hold the tagged root, close icon,
      // title and text.
      sViewsWithIds.put(R.id.scrollView, 4);
      sViewsWithIds.put(R.id.buttons, 5);
      sViewsWithIds.put(R.id.topShadow, 6);
      sViewsWithIds.put(R.id.bottomShadow, 7);
  }
  // views
  @NonNull
  public final android.widget.FrameLayout mboundView0;

  public DialogsDefaultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private DialogsDefaultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots passed to the base constructor are 7 bottomShadow, 5 buttons, 1 closeIcon, 4
      // scrollView, 3 text, 2 title and 6 topShadow. They follow the parameter order, not the slot
      // order.
      super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            );
    // Tags are cleared only on the four tagged views; views found by id are left untouched.
    this.closeIcon.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.text.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x4 forces a full rebind, and assigning it replaces the all-ones initial value.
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
        // Example: setDismissListener alone leaves the flags at 0x1, which passes only the 0x5
        // test. The close icon gets the new listener, and the header and description functions are
        // not called again.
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
        // Takes a snapshot of the flags and clears them under the lock, so bits set during this
        // pass carry over to the next one.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String dataDescriptionTextText = null;
    android.view.View.OnClickListener dismissListener = mDismissListener;
    java.lang.String dataHeaderTextTitle = null;
    fi.hs.android.common.api.providers.NativeDialogConfiguration data = mData;
    kotlin.jvm.functions.Function1 dataDescriptionText = null;
    kotlin.jvm.functions.Function1 dataHeaderText = null;

    if ((dirtyFlags & 0x6L) != 0) {



            if (data != null) {
                dataDescriptionText = data.getDescriptionText();
                dataHeaderText = data.getHeaderText();
            }


        if (dataDescriptionText != null) {
            // Each function is called with the root view's context on every data or full rebind,
            // and its result is cast to String.
            dataDescriptionTextText = (java.lang.String) dataDescriptionText.invoke(getRoot().getContext());
        }
        if (dataHeaderText != null) {
            dataHeaderTextTitle = (java.lang.String) dataHeaderText.invoke(getRoot().getContext());
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        this.closeIcon.setOnClickListener(dismissListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // The description goes through textOrGone, while the title uses the plain setText adapter.
        fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.text, dataDescriptionTextText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataHeaderTextTitle);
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
