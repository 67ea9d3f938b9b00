/*
 * Declares the binding for the news_teaser_k layout, carrying one nullable NewsSegment.Data
 * variable. Concrete subclasses implement setData and spread the data over their own views and
 * included bindings. The static inflate helpers create it through DataBindingUtil with the default
 * component or one passed in.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.NewsSegment;

public abstract class NewsTeaserKBinding extends ViewDataBinding {
  // variables
  @Nullable
  public NewsSegment.Data mData;

  public NewsTeaserKBinding(@Nullable Object bindingComponent,
      @NonNull View root_, int localFieldCount
      ) {
    super(bindingComponent, root_, localFieldCount);
  }
  /**
   * Implementations must accept null and schedule a rebind for the new value.
   */
  public abstract void setData(@Nullable NewsSegment.Data Data);

    @androidx.annotation.NonNull
    public static NewsTeaserKBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserKBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Casting a non-null component of another type to DataBindingComponent throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_k, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public NewsSegment.Data getData() {
        return mData;
    }
}
