/*
 * Concrete binding for the dialog button layout: a frame holding two text views, both of which
 * receive the same click listener and text. Setters store a value, set a dirty bit and request a
 * rebind. executeBindings takes a snapshot of the bits under the lock, clears them, and reapplies
 * only the groups whose bits are set. defaultLook goes to the first view through viewVisibleIf and
 * to the second through viewVisibleUnless.
 */
package fi.hs.android.dialogs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class DialogsButtonBindingImpl extends DialogsButtonBinding {

  // views
  @NonNull
  public final android.widget.FrameLayout mboundView0;
  @NonNull
  public final android.widget.TextView mboundView1;
  @NonNull
  public final android.widget.TextView mboundView2;

  public DialogsButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Three tagged views fill a three-slot array, and nothing is looked up by id, so the id
      // table is null.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }
  private DialogsButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
            );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x8 is the full-rebind bit shared by every mask in executeBindings. Assigning it
            // replaces the all-ones initial value.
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
    // 12 is the clickListener property id, 75 the text property id, 19 the defaultLook property id
    if (12 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (75 == variableId) {
      setText((java.lang.String) variable);
    }
    else if (19 == variableId) {
      // The cast unboxes the value, so a null value for this id throws NullPointerException.
      setDefaultLook((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Override
  public void setText(@Nullable String Text) {
    this.mText = Text;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }
  @Override
  public void setDefaultLook(boolean DefaultLook) {
    this.mDefaultLook = DefaultLook;
    synchronized(this) {
        // Example: setDefaultLook(true) alone leaves the flags at 0x1. 0x1 & 0x9 is nonzero while
        // 0x1 & 0xa and 0x1 & 0xc are zero, so only the two flag helpers run.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(19);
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
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The fields are read outside the lock, after the snapshot. A value that a setter writes
    // meanwhile may be applied in this pass and then applied again on the next one.
    boolean defaultLook = mDefaultLook;
    android.view.View.OnClickListener clickListener = mClickListener;
    java.lang.String text = mText;

    if ((dirtyFlags & 0xaL) != 0) {

        this.mboundView1.setOnClickListener(clickListener);
        this.mboundView2.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, text);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, text);
    }
    if ((dirtyFlags & 0x9L) != 0) {

        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView1, defaultLook);
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleUnless(this.mboundView2, defaultLook);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): defaultLook
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): text
      flag 3 (0x8L): null
    flag mapping end*/
}
