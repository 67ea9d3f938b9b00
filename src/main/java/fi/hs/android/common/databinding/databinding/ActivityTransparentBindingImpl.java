/*
 * Concrete binding for activity_transparent. The constructor maps the single root LinearLayout,
 * registers the binding on the root and marks it dirty. executeBindings only clears the dirty
 * flags and sets nothing on any view.
 */
package fi.hs.android.common.databinding.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class ActivityTransparentBindingImpl extends ActivityTransparentBinding {

  /**
   * Starts with all bits set (-1), so hasPendingBindings reports true until invalidateAll narrows
   * the flags to the single bit 0x1.
   */
  public long mDirtyFlags = -1L;

  public final LinearLayout mboundView0;

  public ActivityTransparentBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The 1 is the number of binding slots; slot 0 receives the root LinearLayout.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding under the dataBinding id, so DataBindingUtil.getBinding(root) can return
    // it.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
