package fi.hs.android.dialogs.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Same variables as DialogsBottomDialogButtonBinding, used for the dialogs_button layout with two
 * TextViews.
 */
public abstract class DialogsButtonBinding extends ViewDataBinding {
  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public String mText;

  @Bindable
  public boolean mDefaultLook;

  public DialogsButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setText(@Nullable String text);

  public abstract void setDefaultLook(boolean defaultLook);
}
