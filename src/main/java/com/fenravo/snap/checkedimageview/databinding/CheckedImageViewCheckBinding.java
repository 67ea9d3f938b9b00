/*
 * Exposes the check mark's ImageView and its two bindable values, size and data. Reads go straight
 * to the protected fields, and writes go through abstract setters that a concrete subclass
 * supplies.
 */
package com.fenravo.snap.checkedimageview.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;

/**
 * Base binding for the checked_image_view_check layout, the check mark of a checked image view.
 */
public abstract class CheckedImageViewCheckBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkedImageViewCheck;

  /**
   * A float field starts at 0, so getSize returns 0 until a size has been stored.
   */
  @Bindable
  protected float mSize;

  @Bindable
  protected CheckedImageViewData mData;

  protected CheckedImageViewCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkedImageViewCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedImageViewCheck = checkedImageViewCheck;
  }

  public abstract void setSize(float size);

  public float getSize() {
    return mSize;
  }

  public abstract void setData(@Nullable CheckedImageViewData data);

  /**
   * mData starts as null, so callers must handle a null result.
   */
  @Nullable
  public CheckedImageViewData getData() {
    return mData;
  }
}
