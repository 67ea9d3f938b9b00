/*
 * Declares the binding for one gallery item: a zoomable PhotoView, a play icon, and a bindable
 * picture whose loading the subclass performs. Callers inflate it through the static overloads,
 * which all reach DataBindingUtil.inflate with the media_gallery_item_fragment layout, and then
 * call setPicture. The implementation stores the value in mPicture and schedules a rebind that
 * loads the picture into mediaGalleryImage.
 */
package fi.hs.android.mediagallery.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

import fi.hs.android.common.api.model.BoaPicture;

public abstract class MediaGalleryItemFragmentBinding extends ViewDataBinding {

  @NonNull
  public final PhotoView mediaGalleryImage;

  /**
   * Marked Bindable so that notifyPropertyChanged for this property reaches observers; only
   * setPicture in the subclass writes it and getPicture reads it, so it is null until the first
   * set.
   */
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
   * Abstract so the implementation can mark the binding dirty and request a rebind alongside
   * storing the value; a null picture is accepted.
   */
  public abstract void setPicture(@Nullable BoaPicture picture);

    @androidx.annotation.NonNull
    public static MediaGalleryItemFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static MediaGalleryItemFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.mediagallery.R.layout.media_gallery_item_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static MediaGalleryItemFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static MediaGalleryItemFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.mediagallery.R.layout.media_gallery_item_fragment, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the value last handed to setPicture, or null if none was set yet.
     */
    public BoaPicture getPicture() {
        return mPicture;
    }
}
