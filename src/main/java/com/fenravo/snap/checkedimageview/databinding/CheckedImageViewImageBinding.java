/*
 * Exposes the round picture view and its bindable size. Unlike the other checked image view
 * bindings, data has a setter here but no field or getter, so data passed to setData cannot be
 * read back through this type.
 */
package com.fenravo.snap.checkedimageview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base binding for the checked_image_view_image layout, the round picture of a checked image view.
 */
public abstract class CheckedImageViewImageBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView checkedImageViewImage;

  /**
   * Starts at 0 until a size has been stored; getSize reads it directly.
   */
  @Bindable
  protected float mSize;

  protected CheckedImageViewImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView checkedImageViewImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedImageViewImage = checkedImageViewImage;
  }

  public abstract void setSize(float size);

  public float getSize() {
    return mSize;
  }

  public abstract void setData(@Nullable CheckedImageViewData data);
}
