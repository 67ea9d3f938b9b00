/*
 * Declares typed handles for the media gallery activity layout's views, plus static entry points
 * that inflate that layout. All four inflate overloads end in DataBindingUtil.inflate with the
 * media_gallery_activity layout. They fill in the default binding component when the caller passes
 * none, and the short forms use a null parent with no attachment. The concrete subclass finds the
 * views and passes them through the constructor, which stores each one once in a final field.
 */
package fi.hs.android.mediagallery.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.mediagallery.CustomViewPager;

public abstract class MediaGalleryActivityBinding extends ViewDataBinding {

  /**
   * Each view field holds the widget with the matching id in the layout and is assigned only in
   * the constructor, so it never changes for the life of the binding.
   */
  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout captionContainer;

  @NonNull
  public final ViewFlipper captionFlipper;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout moveButtons;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final TextView photographer;

  @NonNull
  public final ImageView previousIcon;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the concrete subclass passes 0 because this
   * layout observes no fields.
   */
  public MediaGalleryActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView caption, LinearLayout captionContainer,
      ViewFlipper captionFlipper, TextView count, LinearLayout moveButtons, ImageView nextIcon,
      TextView photographer, ImageView previousIcon, CustomViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caption = caption;
    this.captionContainer = captionContainer;
    this.captionFlipper = captionFlipper;
    this.count = count;
    this.moveButtons = moveButtons;
    this.nextIcon = nextIcon;
    this.photographer = photographer;
    this.previousIcon = previousIcon;
    this.viewPager = viewPager;
  }

    @androidx.annotation.NonNull
    public static MediaGalleryActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Looks up the app-wide default component at call time, so callers that never configured
        // one still reach the full overload, possibly with null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static MediaGalleryActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast fails with ClassCastException if component is a non-null object of another
        // type; a null component passes through unchanged.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.mediagallery.R.layout.media_gallery_activity, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static MediaGalleryActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static MediaGalleryActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With a null parent there is no container to attach to, so attachToRoot is fixed at false
        // and the caller must add the returned root view itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.mediagallery.R.layout.media_gallery_activity, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
