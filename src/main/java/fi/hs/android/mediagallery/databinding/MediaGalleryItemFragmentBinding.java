package fi.hs.android.mediagallery.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

import fi.hs.android.common.api.model.BoaPicture;

/**
 * mPicture holds the picture variable. setPicture in the subclass stores it and schedules a
 * rebind.
 */
public abstract class MediaGalleryItemFragmentBinding extends ViewDataBinding {

  @NonNull
  public final PhotoView mediaGalleryImage;

  @Bindable
  public BoaPicture mPicture;

  @NonNull
  public final ImageView videoPlayIcon;

  public MediaGalleryItemFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PhotoView mediaGalleryImage, ImageView videoPlayIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaGalleryImage = mediaGalleryImage;
    this.videoPlayIcon = videoPlayIcon;
  }

  /**
   * Null is accepted and is handed to the picture loader like any other value.
   */
  public abstract void setPicture(@Nullable BoaPicture picture);
}
