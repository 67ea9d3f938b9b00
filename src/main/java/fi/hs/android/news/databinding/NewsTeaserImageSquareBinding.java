package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.NewsSegment;

/**
 * Square teaser image binding. Exposes NewsSegment.Data as mData, and setData accepts null.
 */
public abstract class NewsTeaserImageSquareBinding extends ViewDataBinding {
  // variables
  public NewsSegment.Data mData;

  public NewsTeaserImageSquareBinding(@Nullable Object bindingComponent,
      @NonNull View root_, int localFieldCount) {
    super(bindingComponent, root_, localFieldCount);
  }
  public abstract void setData(@Nullable NewsSegment.Data Data);
}
