/*
 * Abstract binding for the settings_item_header layout, which holds one int header value. Callers
 * change it through setHeader so that the implementation can mark it dirty and rebind. getHeader
 * reads the stored field back, and the static inflate helpers pass the layout to DataBindingUtil.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class SettingsItemHeaderBinding extends ViewDataBinding {
    /**
     * The implementation passes this to TextView.setText(int), so it must hold a string resource
     * id; it is 0 until setHeader is called.
     */
    public int mHeader;

  public SettingsItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the field should not
   * be written directly.
   */
  public abstract void setHeader(int header);

    public int getHeader() {
        return mHeader;
    }

    @androidx.annotation.NonNull
    public static SettingsItemHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsItemHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_item_header, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
