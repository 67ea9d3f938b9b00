/*
 * Binds one ObservableBoolean to the settings screen. The value decides the disabled panel's and
 * the item container's visibility and the scroll view's layout gravity. Replacing the observable
 * or toggling it sets bit 0x1, invalidateAll sets 0x2, and executeBindings takes and clears those
 * bits under the lock before applying all three view updates. Registering the observable as local
 * field 0 means each later toggle comes back through onFieldChange and schedules a rebind.
 */
package fi.hs.android.notificationsettings.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

public class NotificationSettingsLayoutBindingImpl extends NotificationSettingsLayoutBinding {

  // views
  @NonNull
  public final ScrollView mboundView1;

  public long mDirtyFlags = -1L;

  public NotificationSettingsLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots are used: 0 is the container, 1 is the scroll view, 2 is the disabled panel and 3
    // is the item container; null means there are no id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }
  private NotificationSettingsLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (FrameLayout) bindings[0]
      , (LinearLayout) bindings[2]
      , (LinearLayout) bindings[3]
      );
    this.container.setTag(null);
    this.disabledLayout.setTag(null);
    this.itemContainer.setTag(null);
    // The scroll view has no public field, so it is kept here for the gravity update.
    this.mboundView1 = (ScrollView) bindings[1];
    this.mboundView1.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Marks everything dirty, so the first pass applies the disabled state even if no observable
    // is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 50, the one this setter notifies, is accepted; any other id returns false and
    // nothing changes.
    if (50 == variableId) {
      setNotificationsEnabled((androidx.databinding.ObservableBoolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setNotificationsEnabled(@Nullable ObservableBoolean NotificationsEnabled) {
    // Registering first moves field 0's listener onto the new observable, so toggles on a replaced
    // one no longer reach onFieldChange.
    updateRegistration(0, NotificationsEnabled);
    this.mNotificationsEnabled = NotificationsEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeNotificationsEnabled((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeNotificationsEnabled(ObservableBoolean NotificationsEnabled, int fieldId) {
    // field id 0 stands for a change of the whole observable
    if (fieldId == 0) {
      synchronized(this) {
        // A toggle sets the same bit as a replacement, because both require recomputing every
        // dependent view.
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
      // Taking and clearing the flags together keeps a toggle that arrives mid-pass queued for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean notificationsEnabledGet = false;
    androidx.databinding.ObservableBoolean notificationsEnabled = mNotificationsEnabled;
    int notificationsEnabledGravityCenterVertical16GravityTop48 = 0;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null observable the value stays false, which selects the disabled presentation.
        if (notificationsEnabled != null) {
            // read notificationsEnabled.get()
            notificationsEnabledGet = notificationsEnabled.get();
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(notificationsEnabledGet) {
                    // Bits 0x8 and 0x4 only record which branch was taken, in the local copy;
                    // mDirtyFlags is not changed.
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // Gravity.TOP (48) when enabled, Gravity.CENTER_VERTICAL (16) otherwise
        notificationsEnabledGravityCenterVertical16GravityTop48 = ((notificationsEnabledGet) ? (48) : (16));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Both helpers get the same boolean; for example, true sends true to viewVisibleUnless for
        // the disabled panel and to viewVisibleIf for the item container, and sets gravity to 48.
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleUnless(this.disabledLayout, notificationsEnabledGet);
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.itemContainer, notificationsEnabledGet);
        fi.hs.android.common.databinding.BindingUtilsKt.setLayoutGravity(this.mboundView1, notificationsEnabledGravityCenterVertical16GravityTop48);
    }
  }
}
