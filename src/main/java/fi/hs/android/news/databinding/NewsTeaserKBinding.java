package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.NewsSegment;

/**
 * Teaser binding with a single nullable data variable. Each implementation derives all of its
 * text, state and pictures from it.
 */
public abstract class NewsTeaserKBinding extends ViewDataBinding {
  // variables
  @Nullable
  public NewsSegment.Data mData;

  public NewsTeaserKBinding(@Nullable Object bindingComponent,
      @NonNull View root_, int localFieldCount
      ) {
    super(bindingComponent, root_, localFieldCount);
  }
  public abstract void setData(@Nullable NewsSegment.Data Data);
}
