/*
 * Binds the audio player activity layout by mapping its views into a seven-slot array and wiring
 * up two included child bindings. It tracks pending work in a bitmask: setters and child-change
 * callbacks set bits under the instance lock. `executeBindings` takes and clears the mask, then
 * updates only the views whose bits were set. Child bindings are invalidated, checked for pending
 * work and executed together with this one, so the whole tree rebinds as a unit.
 */
package fi.hs.android.audio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.audio.AudioServiceStatus;

public class AudioPlayerActivityBindingImpl extends AudioPlayerActivityBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots in total; slot 1 (the inner `LinearLayout`) includes two layouts whose bindings
    // go into slots 2 and 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1, 
            new String[] {"front_top_center_widget", "article_toolbar_items"},
            new int[] {2, 3},
            new int[] {R.layout.front_top_center_widget,
                fi.hs.android.article.R.layout.article_toolbar_items});
    // Views found by id instead of by binding tag get slots 4 to 6, which the private constructor
    // casts to toolbar, back button and fragment.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.backButton, 5);
    sViewsWithIds.put(R.id.fragment, 6);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;
  @NonNull
  public final android.widget.LinearLayout mboundView1;

  /**
   * Starts with every bit set, but the constructor's `invalidateAll` replaces it with `0x10`
   * before any bind runs.
   */
  public long mDirtyFlags = -1L;
  public AudioPlayerActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private AudioPlayerActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: id 0 watches `subscribeButtonLayout` and id 1 watches `toolbarItemLayout`,
    // matching the `onFieldChange` cases.
    super(bindingComponent, root, 2
      , (android.widget.FrameLayout) bindings[5]
      , (android.widget.FrameLayout) bindings[6]
      , (fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding) bindings[2]
      , (androidx.appcompat.widget.Toolbar) bindings[4]
      , (fi.hs.android.article.databinding.ArticleToolbarItemsBinding) bindings[3]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Registers the included bindings as children so that their own changes reach this binding
    // through `onFieldChange`.
    setContainedBinding(this.subscribeButtonLayout);
    setContainedBinding(this.toolbarItemLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: a full invalidation is just bit `0x10`, which `executeBindings`
        // treats as "set everything". For example, its `0x18` test also matches it, so the data is
        // re-applied too.
        mDirtyFlags = 0x10L;
    }
    // Children are invalidated alongside this binding, so a full rebind also refreshes the
    // included layouts.
    subscribeButtonLayout.invalidateAll();
    toolbarItemLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (subscribeButtonLayout.hasPendingBindings()) {
        return true;
    }
    if (toolbarItemLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setStatus(@Nullable AudioServiceStatus Status) {
    this.mStatus = Status;
  }

  public void setSubscribeButtonData(@Nullable fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData SubscribeButtonData) {
    this.mSubscribeButtonData = SubscribeButtonData;
    synchronized(this) {
      // Bit `0x8` is tested only through the `0x18` mask in `executeBindings`, so this setter
      // re-applies the data without resetting the background.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(72);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A local field id outside 0 and 1 returns false, meaning nothing needs rebinding.
    switch (localFieldId) {
      case 0 :
        return onChangeSubscribeButtonLayout((fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding) object, fieldId);
      case 1 :
        return onChangeToolbarItemLayout((fi.hs.android.article.databinding.ArticleToolbarItemsBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSubscribeButtonLayout(fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding SubscribeButtonLayout, int fieldId) {
    // Only field id 0 (the included binding as a whole) sets a bit. These bits select no view
    // update here, but they make `hasPendingBindings` true, so a pass runs and re-executes the
    // children.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeToolbarItemLayout(fi.hs.android.article.databinding.ArticleToolbarItemsBinding ToolbarItemLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh bits
    // for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData subscribeButtonData = mSubscribeButtonData;

    // Runs only on a full invalidation, such as the first bind after construction.
    if ((dirtyFlags & 0x10L) != 0) {
        this.subscribeButtonLayout.setBackgroundColor(getColorFromResource(this.getRoot(), R.color.transparent));
    }
    // Matches both a full invalidation and a data change. For example, flags `0x8` skip the
    // background line but pass here, while `0x10` passes both tests, even when the data is still
    // null.
    if ((dirtyFlags & 0x18L) != 0) {
        this.subscribeButtonLayout.setData(subscribeButtonData);
    }
    // Children run after this binding's own updates, so data just given to `subscribeButtonLayout`
    // is applied in the same pass.
    executeBindingsOn(subscribeButtonLayout);
    executeBindingsOn(toolbarItemLayout);
  }
  /* flag mapping
      flag 0 (0x1L): subscribeButtonLayout
      flag 1 (0x2L): toolbarItemLayout
      flag 3 (0x8L): subscribeButtonData
      flag 4 (0x10L): null
    flag mapping end*/
}
