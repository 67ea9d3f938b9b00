/*
 * Abstract binding for activity_transparent; it declares no view fields or variables, so it holds
 * only the constructor and an inflate helper.
 */
package fi.hs.android.common.databinding.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityTransparentBinding extends ViewDataBinding {
  public ActivityTransparentBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @androidx.annotation.NonNull
  public static ActivityTransparentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // With no component argument, DataBindingUtil uses its default component.
    return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.common.R.layout.activity_transparent, root, attachToRoot);
  }
}
