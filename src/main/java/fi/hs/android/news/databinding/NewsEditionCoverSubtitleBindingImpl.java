/*
 * Shows the subtitle string in the layout's one text view. setSubtitle stores the value and sets
 * bit 0x1, invalidateAll sets bit 0x2, and executeBindings rewrites the text whenever either bit
 * is set.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.common.ui.CustomStateLinearLayout;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

@SuppressWarnings("unchecked")
public class NewsEditionCoverSubtitleBindingImpl extends NewsEditionCoverSubtitleBinding {

  // views
  public final ExtendedAppearanceTextView mboundView1;
  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
   */
  public long mDirtyFlags = -1L;

  public NewsEditionCoverSubtitleBindingImpl(
      final DataBindingComponent bindingComponent,
      final View root) {
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private NewsEditionCoverSubtitleBindingImpl(
      final DataBindingComponent bindingComponent,
      final View root,
      final Object[] bindings) {
    super(
        bindingComponent,
        root,
        0);
    // The root is only untagged here and not kept, because no expression writes to it.
    final CustomStateLinearLayout mboundView0 = (CustomStateLinearLayout) bindings[0];
    mboundView0.setTag(null);
    mboundView1 = (ExtendedAppearanceTextView) bindings[1];
    mboundView1.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No observables are registered (the local field count is 0), so no change can require a
    // rebind.
    return false;
  }

  @Override
  public void setSubtitle(
      @Nullable final String subtitle) {
    this.mSubtitle = subtitle;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of this bindable property, then schedules a pass.
    notifyPropertyChanged(73);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // The flags are read and cleared under the lock, so a subtitle set during the pass sets a
      // new bit for the next pass.
      mDirtyFlags = 0;
    }
    java.lang.String subtitle = mSubtitle;

    // 0x3 means a new subtitle or a full refresh; a null subtitle clears the text.
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.mboundView1, subtitle);
    }
  }
}
