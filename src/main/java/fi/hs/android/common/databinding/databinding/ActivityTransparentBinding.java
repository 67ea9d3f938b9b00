package fi.hs.android.common.databinding.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding type for activity_transparent. It exposes no views or variables.
 */
public abstract class ActivityTransparentBinding extends ViewDataBinding {
  public ActivityTransparentBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
