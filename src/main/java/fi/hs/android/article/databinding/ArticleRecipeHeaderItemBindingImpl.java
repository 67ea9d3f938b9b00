/*
 * Binds one recipe header item: the root holds an icon and an included text layout with its own
 * binding. setData and invalidateAll mark this binding dirty, and invalidateAll also invalidates
 * the included binding. executeBindings sets the icon from data.iconRes, hands the same data to
 * the included binding and then runs that binding's pass at once, so icon and text change
 * together.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.R;
import fi.hs.android.article.delegate.RecipeHeaderItemData;

public class ArticleRecipeHeaderItemBindingImpl extends ArticleRecipeHeaderItemBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // Declares 3 mapped slots and says the root (index 0) includes
    // article_recipe_header_item_text, whose binding goes into slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"article_recipe_header_item_text"},
            new int[] {2},
            new int[] { R.layout.article_recipe_header_item_text});
  }
  // views
  public final ArticleRecipeHeaderItemTextBinding mboundView0;

  public ArticleRecipeHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The mapped slots are: 0 the root tagContainer, 1 the icon and 2 the included text binding.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
  }
  private ArticleRecipeHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        );
    this.icon.setTag(null);
    this.mboundView0 = (ArticleRecipeHeaderItemTextBinding) bindings[2];
    // Registers the included binding as a child so it shares this binding's lifecycle and binding
    // passes.
    setContainedBinding(this.mboundView0);
    this.tagContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The included binding is invalidated too, so a full rebind refreshes its text and not only
    // the icon.
    mboundView0.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Reports pending work when the child has pending bindings even if this binding is clean.
    if (mboundView0.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setData(RecipeHeaderItemData data) {
    this.mData = data;
    synchronized(this) {
      // 0x1 marks new data and 0x2 means rebind all; either one, through mask 0x3, updates icon
      // and text.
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
      mDirtyFlags = 0;
    }
    int dataIconRes = 0;
    RecipeHeaderItemData data = mData;

    if ((dirtyFlags & 0x3L) != 0) {
        if (data != null) {
            // read data.iconRes
            dataIconRes = data.getIconRes();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.icon.setImageResource(dataIconRes);
        // Forwarding the data only marks the child dirty; its views are written by the
        // executeBindingsOn call below.
        this.mboundView0.setData(data);
    }
    // Runs the child's pending pass now, even when this binding had nothing dirty, so the child's
    // own changes are not left for a later frame.
    executeBindingsOn(mboundView0);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
