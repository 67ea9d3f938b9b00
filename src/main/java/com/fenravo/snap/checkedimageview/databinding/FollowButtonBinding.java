/*
 * Binds one SnapButton to a CheckedImageViewData. The button comes in through the constructor and
 * stays final, and data is read from mData but written only through the abstract setData.
 */
package com.fenravo.snap.checkedimageview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;
import com.fenravo.snap.checkedimageview.CheckedImageViewData;

/**
 * Base binding for the follow_button layout, a single follow button.
 */
public abstract class FollowButtonBinding extends ViewDataBinding {
  @NonNull
  public final SnapButton blockFollow;

  @Bindable
  protected CheckedImageViewData mData;

  protected FollowButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapButton blockFollow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockFollow = blockFollow;
  }

  public abstract void setData(@Nullable CheckedImageViewData data);

  /**
   * Returns null until mData holds a value.
   */
  @Nullable
  public CheckedImageViewData getData() {
    return mData;
  }
}
