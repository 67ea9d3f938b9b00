/*
 * Binds the links title layout, whose root LinearLayout carries no expressions and no variables.
 * The constructor maps the single root slot, clears its tag and marks the binding dirty.
 * executeBindings therefore only clears the flags, and hasPendingBindings is true just between an
 * invalidation and the next pass.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class ArticleLinksTitleBindingImpl extends ArticleLinksTitleBinding {

  // views
  public final LinearLayout mboundView0;

  public ArticleLinksTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The tree holds only one mapped view, the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }
  private ArticleLinksTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this binding uses, meaning "rebind all".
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
    // No view depends on data, so a pass only resets the flags so that hasPendingBindings turns
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
