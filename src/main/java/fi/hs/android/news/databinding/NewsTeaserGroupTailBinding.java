/*
 * Declares the binding for the news_teaser_group_tail layout. It holds the layoutWrapper view and
 * one boolean, negative, and leaves applying that boolean to the subclass that implements
 * setNegative. The static inflate methods create the binding through DataBindingUtil. Callers
 * inflate first and then call setNegative, and the value reaches the view on the next binding
 * pass.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class NewsTeaserGroupTailBinding extends ViewDataBinding {
  /**
   * Passed in by the subclass constructor from its mapped views and final, so the same view is
   * used for the binding's whole life.
   */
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
  /**
   * Implementations must store the value and schedule a rebind, because writing the field alone
   * changes nothing on screen.
   */
  public abstract void setNegative(boolean negative);

    @androidx.annotation.NonNull
    public static NewsTeaserGroupTailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil holds, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserGroupTailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null argument of any other type
        // throws ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_group_tail, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    public boolean getNegative() {
        return mNegative;
    }
}
