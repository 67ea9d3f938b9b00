/*
 * Binds a NotificationItem to the notification_item views: the title and description text, and the
 * switch's checked state. Setters and observable callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits and updates only the views
 * they cover. Bit 0x1 means the checked observable changed, 0x2 means the item was replaced, and
 * 0x4 means everything is invalid. The checked observable is re-registered on every pass so that
 * toggling it later flows back through onFieldChange.
 */
package fi.hs.android.notificationsettings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import fi.hs.android.notificationsettings.NotificationItem;

public class NotificationItemBindingImpl extends NotificationItemBinding {

  /**
   * Lists views that have ids but no bound expressions: itemContainer goes to slot 4 and
   * enabledIcon to slot 5, so mapBindings fills those slots as well.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(fi.hs.android.notificationsettings.R.id.itemContainer, 4);
    sViewsWithIds.put(fi.hs.android.notificationsettings.R.id.enabledIcon, 5);
  }
  // views
  @NonNull
  public final LinearLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
   */
  public long mDirtyFlags = -1L;

  public NotificationItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots are used: 0 is the root, 1 is the title, 2 is the description, 3 is the switch,
    // and 4 and 5 are the id-only views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private NotificationItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves local field 0 for the item's checked observable.
    super(bindingComponent, root, 1
      , (TextView) bindings[2]
      , (ImageView) bindings[5]
      , (LinearLayout) bindings[4]
      , (SwitchCompat) bindings[3]
      , (TextView) bindings[1]
      );
    // These tags were used only to find the bound views while mapping, so they are cleared once
    // the references are held.
    this.description.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.setting.setTag(null);
    this.title.setTag(null);
    // Stores this binding on the root under the dataBinding id, so it can later be found from the
    // view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Marks everything dirty, so the first executeBindings fills all views even when no item is
    // ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  /**
   * Only id 38 is accepted, the one setItem notifies; any other id is reported back as not set,
   * without changing anything.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (38 == variableId) {
      setItem((NotificationItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable NotificationItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x2 makes the next pass reread the title and description as well as the checked state.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(38);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is whatever checkedObservable was registered during the last
        // executeBindings.
        return onChangeItemCheckedObservable((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemCheckedObservable(ObservableBoolean ItemCheckedObservable, int fieldId) {
    // field id 0 stands for a change of the whole observable
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change arriving during binding sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String descriptionItemDescription = null;
    boolean itemCheckedObservableGet = false;
    fi.hs.android.notificationsettings.NotificationItem itemValue = mItem;
    java.lang.String titleItemTitle = null;
    androidx.databinding.ObservableBoolean itemCheckedObservable = null;

    if ((dirtyFlags & 0x7L) != 0) {



        // A checked-only change (flags 0x1) skips this block, so the text strings stay null and
        // are not written below either.
        if ((dirtyFlags & 0x6L) != 0) {

                if (itemValue != null) {
                    // read item.description
                    descriptionItemDescription = itemValue.getDescription();
                    // read item.title
                    titleItemTitle = itemValue.getTitle();
                }
        }
        // read item.checkedObservable
        itemCheckedObservable = (itemValue != null) ? itemValue.getCheckedObservable() : null;
        // Points field 0 at the current item's observable, so a replaced item's old observable is
        // no longer the one that calls onFieldChange.
        updateRegistration(0, itemCheckedObservable);


        if (itemCheckedObservable != null) {
            // read item.checkedObservable.get()
            itemCheckedObservableGet = itemCheckedObservable.get();
        }
    }
    // For example, flags 0x1 fail this test and only the switch block runs, while 0x2 or 0x4
    // rewrite both texts, as null when there is no item.
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionItemDescription);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleItemTitle);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // When the item or its observable is null, the value stays false and the switch is turned
        // off; setChecked is called only when the state actually differs.
        if (this.setting.isChecked() != itemCheckedObservableGet) {
            this.setting.setChecked(itemCheckedObservableGet);
        }
    }
  }
}
