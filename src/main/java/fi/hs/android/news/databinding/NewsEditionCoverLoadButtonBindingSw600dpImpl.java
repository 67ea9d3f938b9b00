/*
 * Binds the load button in a variant of the edition cover button layout whose root is a
 * LinearLayout. Its inputs and outputs match the other load-button binding: a click listener, a
 * status observable for the button text and progress visibility, a percentage string and a
 * millisecond progress value. Here the button is kept in mboundView1, and the inherited loadButton
 * field receives null. Observables are registered under local ids 0 to 2 and set dirty bits 0x1,
 * 0x2 and 0x4 when they change; setLayoutData sets 0x8 and invalidateAll 0x10, and executeBindings
 * rewrites only the views whose masks match.
 */
package fi.hs.android.news.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.common.api.issue.IssueLayoutData;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.CustomStateLinearLayout;

@SuppressWarnings("unchecked")
public class NewsEditionCoverLoadButtonBindingSw600dpImpl extends NewsEditionCoverLoadButtonBinding {

  // views
  public final LinearLayout mboundView0;
  public final SnapButton mboundView1;
  public final CustomStateLinearLayout mboundView2;
  public final TextView mboundView3;
  public final ProgressBar mboundView4;
  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with 0x10.
   */
  public long mDirtyFlags = -1L;

  public NewsEditionCoverLoadButtonBindingSw600dpImpl(
      final DataBindingComponent bindingComponent,
      final View root) {
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }

  private NewsEditionCoverLoadButtonBindingSw600dpImpl(
      final DataBindingComponent bindingComponent,
      final View root,
      final Object[] bindings) {
    // Passes null for the base class's button, so code that reads loadButton gets null for this
    // variant; the button is reached only through mboundView1.
    super(
        bindingComponent,
        root,
        3,
        null);
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    mboundView1 = (SnapButton) bindings[1];
    mboundView1.setTag(null);
    mboundView2 = (CustomStateLinearLayout) bindings[2];
    mboundView2.setTag(null);
    mboundView3 = (TextView) bindings[3];
    mboundView3.setTag(null);
    mboundView4 = (ProgressBar) bindings[4];
    mboundView4.setTag(null);
    // Tags the root with this binding so the binding can be looked up from the view.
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
      // 0x10 is contained in every mask used by executeBindings, so a full refresh rewrites every
      // view.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // Routes each change to the handler for the slot it was registered under; an unknown slot
    // returns false and schedules nothing.
    switch (localFieldId) {
      case 0: {
        return onChangeLayoutDataProgressMillis((androidx.databinding.ObservableInt) object, fieldId);
      }
      case 1: {
        return onChangeLayoutDataProgressPercentage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      }
      case 2: {
        return onChangeLayoutDataStatus((androidx.databinding.ObservableField<fi.hs.android.common.api.issue.IssueLayoutData.Status>) object, fieldId);
      }
    }
    return false;
  }
  private boolean onChangeLayoutDataProgressMillis(final ObservableInt LayoutDataProgressMillis,
      final int fieldId) {
    // Only field id 0 counts, meaning the whole observable changed. It marks the progress bit and
    // returns true so a rebind is scheduled.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutDataProgressPercentage(
      final ObservableField<java.lang.String> LayoutDataProgressPercentage, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutDataStatus(
      final ObservableField<fi.hs.android.common.api.issue.IssueLayoutData.Status> LayoutDataStatus,
      final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLayoutData(
      @Nullable final IssueLayoutData layoutData) {
    this.mLayoutData = layoutData;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    // Notifies listeners of this bindable property before scheduling a pass.
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Takes a snapshot of the flags and clears them under the lock, so a change reported
      // mid-pass sets bits for a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableInt layoutDataProgressMillis = null;
    androidx.databinding.ObservableField<java.lang.String> layoutDataProgressPercentage = null;
    androidx.databinding.ObservableField<fi.hs.android.common.api.issue.IssueLayoutData.Status> layoutDataStatus = null;
    String layoutDataProgressPercentageGet = null;
    android.view.View.OnClickListener layoutDataOnClick = null;
    IssueLayoutData layoutData = mLayoutData;
    int progressMillis = 0;
    fi.hs.android.common.api.issue.IssueLayoutData.Status layoutDataStatusGet = null;
    java.lang.String statusBool = null;
    boolean isLoading = false;

    // If none of the five input bits is set, nothing is read.
    if ((dirtyFlags & 0x1fL) != 0) {


      // 0x19 means a full refresh, new layout data or a progressMillis change. Example: a
      // percentage change alone gives 0x2, which fails this test, so the progress bar keeps its
      // value.
      if ((dirtyFlags & 0x19L) != 0) {

        if (layoutData != null) {
          // read layoutData.progressMillis
          layoutDataProgressMillis = layoutData.getProgressMillis();
        }
        // Registration follows the observable of the current layout data; a null observable drops
        // the previous registration.
        updateRegistration(0, layoutDataProgressMillis);


        // Without an observable, the progress stays 0.
        if (layoutDataProgressMillis != null) {
          // read layoutData.progressMillis.get()
          progressMillis = layoutDataProgressMillis.get();
        }
      }
      // 0x1a means a full refresh, new layout data or a percentage change.
      if ((dirtyFlags & 0x1aL) != 0) {

        if (layoutData != null) {
          // read layoutData.progressPercentage
          layoutDataProgressPercentage = layoutData.getProgressPercentage();
        }
        updateRegistration(1, layoutDataProgressPercentage);


        if (layoutDataProgressPercentage != null) {
          // read layoutData.progressPercentage.get()
          layoutDataProgressPercentageGet = layoutDataProgressPercentage.get();
        }
      }
      // 0x1c means a full refresh, new layout data or a status change; the button text and the
      // container visibility are recomputed together.
      if ((dirtyFlags & 0x1cL) != 0) {

        if (layoutData != null) {
          // read layoutData.status
          layoutDataStatus = layoutData.getStatus();
        }
        updateRegistration(2, layoutDataStatus);


        if (layoutDataStatus != null) {
          // read layoutData.status.get()
          layoutDataStatusGet = layoutDataStatus.get();
        }


        // read layoutData.status.get() == fi.hs.android.common.api.issue.IssueLayoutData.Status.LOADING
        isLoading = (layoutDataStatusGet) == (fi.hs.android.common.api.issue.IssueLayoutData.Status.LOADING);
        // A non-loading pass sets 0x80, which enables the OPENING test below; a loading pass does
        // not need it.
        if((dirtyFlags & 0x1cL) != 0) {
          if(isLoading) {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x100L;
          }
          else {
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
          }
        }
        // read isLoading ? @string/edition_cover_button_cancel : @string/edition_cover_button_read
        statusBool = ((isLoading) ? (mboundView1.getResources().getString(R.string.edition_cover_button_cancel)) : (mboundView1.getResources().getString(R.string.edition_cover_button_read)));
      }
      // The click listener is refreshed only for new layout data or a full refresh, since it is
      // not observable.
      if ((dirtyFlags & 0x18L) != 0) {



        if (layoutData != null) {
          // read layoutData.onClick
          layoutDataOnClick = layoutData.getOnClick();
        }
      }
    }
    boolean viewShowIf = false;
    if ((dirtyFlags & 0x80L) != 0) {

      // Reached only when not loading; the container is also shown for OPENING.
      viewShowIf = (layoutDataStatusGet) == (fi.hs.android.common.api.issue.IssueLayoutData.Status.OPENING);
    }
    boolean viewShowIf1 = false;
    // Example: LOADING gives true, OPENING gives true through viewShowIf, and null or any other
    // status gives false.
    if ((dirtyFlags & 0x1cL) != 0) {

      if (isLoading) {
        viewShowIf1 = true;
      }
      else {
        viewShowIf1 = viewShowIf;
      }
    }
    if ((dirtyFlags & 0x18L) != 0) {

      // With null layout data the listener is null, so the button's click handler is cleared.
      this.mboundView1.setOnClickListener(layoutDataOnClick);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

      TextViewBindingAdapter.setText(this.mboundView1, statusBool);
      // The progress container is shown while loading or opening and passed false otherwise.
      BindingUtilsKt.viewVisibleIf(this.mboundView2, viewShowIf1);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

      // A null percentage string clears the text.
      TextViewBindingAdapter.setText(this.mboundView3, layoutDataProgressPercentageGet);
    }
    if ((dirtyFlags & 0x19L) != 0) {

      // ProgressBar clamps the millisecond value to its own min and max.
      this.mboundView4.setProgress(progressMillis);
    }
  }
}
