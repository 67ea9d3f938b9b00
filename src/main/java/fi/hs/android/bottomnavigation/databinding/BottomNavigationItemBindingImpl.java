/*
 * Keeps a dirty-flag word under the binding's lock. setItem sets bit 0x1 and invalidateAll sets
 * 0x2, and each asks for a rebind. executeBindings snapshots and clears the flags, then writes the
 * title and starts both icon loads when a bit is set and an item is present. loadIcon tags the
 * view with a fresh UUID and hands it to a StateListTargetHandler, whose targets Glide fills.
 */
package fi.hs.android.bottomnavigation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import fi.hs.android.bottomnavigation.BottomNavigationView;
import fi.hs.android.bottomnavigation.R;
import fi.hs.android.common.databinding.StateListTargetHandler;

import java.util.UUID;

/**
 * Binds a BottomNavigationView.Item: its title into the text, and its icons into the icon, the
 * active one for the activated state.
 */
public class BottomNavigationItemBindingImpl extends BottomNavigationItemBinding {
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps the icon and text ids to slots 1 and 2 of the bindings array; slot 0 is the root, cast
    // to BottomNavigationItem below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.text, 2);
  }

  // 0x1: item, 0x2: everything
  private long mDirtyFlags = -1L;

  public BottomNavigationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks mapBindings for three slots: the root plus the two mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private BottomNavigationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (fi.hs.android.bottomnavigation.BottomNavigationItem) bindings[0],
        (android.widget.TextView) bindings[2]);
    this.layout.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first pass runs even if setItem is never called; with a null
    // item it still writes nothing.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, because the 0x2 bit alone already covers the item.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (fi.hs.android.bottomnavigation.BR.item == variableId) {
      setItem((BottomNavigationView.Item) variable);
      return true;
    }
    // Any other variable id is refused with false, and the item stays unchanged.
    return false;
  }

  @Override
  public void setItem(@Nullable BottomNavigationView.Item item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(fi.hs.android.bottomnavigation.BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding observes no fields (local field count 0), so field changes never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshot and clear under the lock: a setItem that arrives after this point sets a fresh bit
    // and gets its own rebind.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BottomNavigationView.Item item = mItem;
    // Either bit triggers the write. With a null item the views keep their earlier text and icon;
    // for example, flags 0x1 with a null item write nothing.
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      TextViewBindingAdapter.setText(this.text, item.getTitle());
      loadIcon(this.icon, item.getIconUrl(), item.getActiveIconUrl());
    }
  }

  /**
   * The icon follows its item's activated state: the active icon, when there is one, is drawn while
   * activated and the plain one otherwise.
   */
  private static void loadIcon(ImageView view, String iconUrl, @Nullable String activeIconUrl) {
    // Each call puts a new UUID on the view, and the handler receives the same value, so every
    // load has its own marker.
    UUID state = UUID.randomUUID();
    view.setTag(R.id.tag_image_url, state);
    StateListTargetHandler handler = new StateListTargetHandler(view,
        new kotlin.Pair<>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL), state);
    if (activeIconUrl != null) {
      // Skipped entirely when there is no active URL; then only the plain target below is
      // registered.
      Glide.with(view).load(activeIconUrl).into(handler.newTarget(new int[] {android.R.attr.state_activated}));
    }
    // The empty state array carries no required state; this target is always registered, after the
    // activated one.
    Glide.with(view).load(iconUrl).into(handler.newTarget(new int[0]));
  }
}
