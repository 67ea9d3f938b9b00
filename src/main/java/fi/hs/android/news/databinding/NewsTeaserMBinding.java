/*
 * Base type for the binding of layout news_teaser_m. It holds the Data variable and final
 * references to the included vignette, image, full-width live indicator and content bindings,
 * along with the spacer and wrapper views. The inflate overloads hand layout news_teaser_m to
 * DataBindingUtil, and the concrete NewsTeaserMBindingImpl supplies setData.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class NewsTeaserMBinding extends ViewDataBinding {
  /**
   * getData returns this field; the subclass's setData writes it.
   */
  public fi.hs.android.news.NewsSegment.Data mData;

  // views
  public final fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding content;
  public final fi.hs.android.news.databinding.NewsTeaserImageBinding image;
  public final android.widget.Space imageToLiveIndicatorSpacer;
  public final fi.hs.android.common.ui.CustomStateConstraintLayout layoutWrapper;
  public final fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding liveIndicator;
  public final fi.hs.android.news.databinding.NewsTeaserVignetteBinding vignette;

  // topSpacer is mapped but not kept as a field
  public NewsTeaserMBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding content,
      fi.hs.android.news.databinding.NewsTeaserImageBinding image,
      android.widget.Space imageToLiveIndicatorSpacer,
      fi.hs.android.common.ui.CustomStateConstraintLayout layoutWrapper,
      fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding liveIndicator,
      android.widget.Space topSpacer,
      fi.hs.android.news.databinding.NewsTeaserVignetteBinding vignette) {
    // _localFieldCount tells the base class how many observable slots to track.
    // NewsTeaserMBindingImpl passes 4, one per child binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.image = image;
    this.imageToLiveIndicatorSpacer = imageToLiveIndicatorSpacer;
    this.layoutWrapper = layoutWrapper;
    this.liveIndicator = liveIndicator;
    this.vignette = vignette;
  }
  public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data);

    @androidx.annotation.NonNull
    public static NewsTeaserMBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component. NewsTeaserMBindingImpl checks at construction that
        // the component is not null, because its binding pass calls getNewsBindingUtils on it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserMBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast to DataBindingComponent, so any other non-null type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_m, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public fi.hs.android.news.NewsSegment.Data getData() {
        return mData;
    }
}
