/*
 * Declares the bottom dialog button binding: three bindable variables (click listener, text and a
 * defaultLook flag) with getters, abstract setters implemented by the concrete binding, and static
 * inflate helpers for the bottom dialog button layout. Overloads without a component pass
 * DataBindingUtil's default component. Overloads without a parent inflate detached.
 */
package fi.hs.android.dialogs.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogsBottomDialogButtonBinding extends ViewDataBinding {
  /**
   * These fields are public, but the views follow only the setters, which set the dirty bits.
   * Writing a field directly changes what its getter returns without updating any view.
   */
  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public String mText;

  /**
   * A primitive, so it starts false and the getter never returns null.
   */
  @Bindable
  public boolean mDefaultLook;

  public DialogsBottomDialogButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setText(@Nullable String text);

  public abstract void setDefaultLook(boolean defaultLook);

    @androidx.annotation.NonNull
    public static DialogsBottomDialogButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsBottomDialogButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Casting the component means an object that is not a DataBindingComponent throws
        // ClassCastException. A null component passes the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_bottom_dialog_button, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static DialogsBottomDialogButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DialogsBottomDialogButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and attachToRoot false, which leaves placing the root to the
        // caller.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.dialogs.R.layout.dialogs_bottom_dialog_button, null, false,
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
