/*
 * Declares the default dialog binding. It has seven final view fields (the shadows, button
 * container, close icon, scroll view, text and title), two bindable variables (a dismiss listener
 * and a NativeDialogConfiguration) with getters, abstract setters, and static inflate helpers for
 * the default dialog layout. The concrete binding passes the views in once through the
 * constructor, and its rebind writes the title, the text and the close icon's listener from the
 * two variables.
 */
package fi.hs.android.dialogs.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.providers.NativeDialogConfiguration;

public abstract class DialogsDefaultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomShadow;

  /**
   * Typed as a plain LinearLayout, unlike the DialogButtonLayout exposed by
   * DialogsBottomDialogBinding.
   */
  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topShadow;

  @Bindable
  public View.OnClickListener mDismissListener;

  @Bindable
  public NativeDialogConfiguration mData;

  /**
   * The views arrive in alphabetical order of field name. The subclass must pass its array slots
   * in exactly this order, because several parameters share the ImageView or TextView type and a
   * swapped pair would still compile.
   */
  public DialogsDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomShadow, LinearLayout buttons, ImageView closeIcon, ScrollView scrollView,
      TextView text, TextView title, ImageView topShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomShadow = bottomShadow;
    this.buttons = buttons;
    this.closeIcon = closeIcon;
    this.scrollView = scrollView;
    this.text = text;
    this.title = title;
    this.topShadow = topShadow;
  }

  public abstract void setDismissListener(@Nullable View.OnClickListener dismissListener);

  public abstract void setData(@Nullable NativeDialogConfiguration data);

    @androidx.annotation.NonNull
    public static DialogsDefaultBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsDefaultBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A null component is allowed; any object that is not a DataBindingComponent throws
        // ClassCastException on the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_default, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static DialogsDefaultBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsDefaultBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates detached: no parent and attachToRoot false.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_default, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public View.OnClickListener getDismissListener() {
        return mDismissListener;
    }

    public NativeDialogConfiguration getData() {
        return mData;
    }
}
