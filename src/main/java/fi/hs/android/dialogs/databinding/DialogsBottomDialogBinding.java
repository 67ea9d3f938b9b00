/*
 * Declares the public face of the bottom dialog binding: the button container view, two bindable
 * variables (a dismiss listener and a NativeDialogConfiguration) with getters, and abstract
 * setters that the concrete binding implements. Static inflate helpers are included, and every
 * overload ends in DataBindingUtil.inflate for the bottom dialog layout. The shorter overloads
 * fill in the default component and, when no parent is given, inflate detached.
 */
package fi.hs.android.dialogs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.providers.NativeDialogConfiguration;
import fi.hs.android.dialogs.DialogButtonLayout;

public abstract class DialogsBottomDialogBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view that the concrete binding finds by id, and final for
   * the binding's whole life.
   */
  @NonNull
  public final DialogButtonLayout buttons;

  /**
   * Only setDismissListener marks the variable for a rebind. The getter reads the field directly,
   * so it returns the last value set even before the views are rebound.
   */
  @Bindable
  public View.OnClickListener mDismissListener;

  @Bindable
  public NativeDialogConfiguration mData;

  public DialogsBottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DialogButtonLayout buttons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttons = buttons;
  }

  public abstract void setDismissListener(@Nullable View.OnClickListener dismissListener);

  public abstract void setData(@Nullable NativeDialogConfiguration data);

    @androidx.annotation.NonNull
    public static DialogsBottomDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsBottomDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast, so an object that is not a DataBindingComponent throws
        // ClassCastException. A null component passes the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_bottom_dialog, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static DialogsBottomDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsBottomDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Uses a null parent and attachToRoot false, so the caller must add the returned binding's
        // root to a view hierarchy itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_bottom_dialog, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public View.OnClickListener getDismissListener() {
        return mDismissListener;
    }

    public NativeDialogConfiguration getData() {
        return mData;
    }
}
