/*
 * Declares the dialog button binding: a bindable click listener, text and defaultLook, each with a
 * getter. Its abstract setters are turned into dirty bits and rebinds by the concrete class.
 * Static inflate helpers all end in DataBindingUtil.inflate for the dialog button layout. No view
 * fields are exposed.
 */
package fi.hs.android.dialogs.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogsButtonBinding extends ViewDataBinding {
  /**
   * This field is public and mutable, but only the setter triggers a view update. Assigning the
   * field alone changes just what getClickListener returns.
   */
  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public String mText;

  /**
   * A primitive, so it is false until setDefaultLook runs.
   */
  @Bindable
  public boolean mDefaultLook;

  public DialogsButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setText(@Nullable String text);

  public abstract void setDefaultLook(boolean defaultLook);

    @androidx.annotation.NonNull
    public static DialogsButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent. Null is accepted; any other type throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_button, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static DialogsButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and attachToRoot false, which leaves placing the root to the
        // caller.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_button, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public String getText() {
        return mText;
    }

    public boolean getDefaultLook() {
        return mDefaultLook;
    }
}
