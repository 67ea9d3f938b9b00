package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a group tail view. Holds layoutWrapper and the negative flag, which setNegative
 * stores and schedules for rebinding.
 */
public abstract class NewsTeaserGroupTailBinding extends ViewDataBinding {
  @NonNull
  public final View layoutWrapper;
  // variables
  public boolean mNegative;

  public NewsTeaserGroupTailBinding(@Nullable Object bindingComponent,
      @NonNull View root_, int localFieldCount
      , View layoutWrapper) {
    super(bindingComponent, root_, localFieldCount);
    this.layoutWrapper = layoutWrapper;
  }
  public abstract void setNegative(boolean negative);
}
