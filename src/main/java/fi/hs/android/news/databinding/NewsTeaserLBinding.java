/*
 * Base for the news_teaser_l layout: it stores three included bindings and exposes the data
 * variable through mData. The constructor only keeps the include references, and the subclass maps
 * the views. NewsTeaserLBindingImpl's setData writes mData, marks it dirty and requests a rebind,
 * and its next bind pass forwards the value to all three includes.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the S-size teaser, with included content, "20" live indicator and vignette bindings.
 */
public abstract class NewsTeaserLBinding extends ViewDataBinding {
  /**
   * Public and writable, but assigning it directly skips dirty marking and the rebind request that
   * setData performs.
   */
  public fi.hs.android.news.NewsSegment.Data mData;

  // views
  public final fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding content;
  public final fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding liveIndicator;
  public final fi.hs.android.news.databinding.NewsTeaserVignetteBinding vignette;

  /**
   * The subclass passes 3 as _localFieldCount, one for each include it observes.
   */
  public NewsTeaserLBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding content,
      fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding liveIndicator,
      fi.hs.android.news.databinding.NewsTeaserVignetteBinding vignette) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.liveIndicator = liveIndicator;
    this.vignette = vignette;
  }
  /**
   * Implementations must forward Data to all three included bindings.
   */
  public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data);

    @androidx.annotation.NonNull
    public static NewsTeaserLBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserLBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_l, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns null until setData stores a value.
     */
    @Nullable
    public fi.hs.android.news.NewsSegment.Data getData() {
        return mData;
    }
}
