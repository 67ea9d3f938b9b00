/*
 * Binds the recipe item text: the root MultiAppearanceTextView receives data.getText() as its
 * first text part. setData sets bit 0x1 and invalidateAll sets 0x2, and either one, through mask
 * 0x3, makes executeBindings rewrite the text. With null data the first part is set to null. It is
 * normally driven by the enclosing item binding, which passes the data on and runs this pass.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import fi.hs.android.article.delegate.RecipeHeaderItemData;
import fi.hs.android.common.ui.textviews.MultiAppearanceTextView;

public class ArticleRecipeHeaderItemTextBindingImpl extends ArticleRecipeHeaderItemTextBinding {

  public ArticleRecipeHeaderItemTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Only the root text view is mapped, into slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }
  private ArticleRecipeHeaderItemTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MultiAppearanceTextView) bindings[0]
        );
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the "rebind all" bit, inside mask 0x3 like the data bit.
        mDirtyFlags = 0x2L;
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
  public void setData(RecipeHeaderItemData data) {
    this.mData = data;
    synchronized(this) {
      // ORing in 0x1 keeps any pending invalidate-all bit.
      mDirtyFlags |= 0x1L;
    }
    // BR id of the "data" variable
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
      dirtyFlags = mDirtyFlags;
      // Taking and zeroing the flags under the lock means a setData during the pass schedules
      // another pass.
      mDirtyFlags = 0;
    }
    String dataText = null;
    RecipeHeaderItemData data = mData;

    if ((dirtyFlags & 0x3L) != 0) {
        if (data != null) {
            // read data.text
            dataText = data.getText();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // Only the first part of the multi-part text view is bound here.
        this.text.setText1(dataText);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
