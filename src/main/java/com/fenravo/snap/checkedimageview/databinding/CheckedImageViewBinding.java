/*
 * Holds the root view of a checked image view and three bindable values: check size, image size
 * and data. The getters read the protected fields directly, while every setter is abstract, so a
 * concrete subclass decides how a new value is stored and passed on to the views.
 */
package com.fenravo.snap.checkedimageview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;
import com.fenravo.snap.checkedimageview.ImageViewWithCheckMarkLinearLayout;

/**
 * Base binding for the checked_image_view layout: the root view, and the data and sizes that the
 * layout passes on to its included image and check.
 */
public abstract class CheckedImageViewBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view passed in and never reassigned, so callers can
   * use it without a null check.
   */
  @NonNull
  public final ImageViewWithCheckMarkLinearLayout checkedImageView;

  @Bindable
  protected float mCheckSize;

  @Bindable
  protected float mImageSize;

  @Bindable
  protected CheckedImageViewData mData;

  protected CheckedImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewWithCheckMarkLinearLayout checkedImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedImageView = checkedImageView;
  }

  public abstract void setCheckSize(float checkSize);

  public float getCheckSize() {
    return mCheckSize;
  }

  public abstract void setImageSize(float imageSize);

  public float getImageSize() {
    return mImageSize;
  }

  public abstract void setData(@Nullable CheckedImageViewData data);

  /**
   * mData starts as null, so this returns null until a value has been stored there.
   */
  @Nullable
  public CheckedImageViewData getData() {
    return mData;
  }
}
